package com.meldelia.levelup.ui.screen.menuitem.cart;

import app.util.collections.g;
import app.util.collections.h;
import app.util.collections.n;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.data.order.MenuRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemData;

import f.d.a.ap;
import f.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MenuItemUseCase {
    public static final Companion Companion = new Companion();

    private final Long cartItemId;

    private final f_2<OrderAheadCartItem> cartItemObservable;

    private final MenuRepository menuRepository;

    private final OrderAheadRepository orderAheadRepository;

    private final f_2<MenuItem> menuItemObservable;

    private final Long menuItemId;

    public MenuItemUseCase(final Long menuItemId, final Long cartItemId,
            final MenuRepository menuRepository,
            final OrderAheadRepository orderAheadRepository) {
        h.b(menuRepository, "menuRepository");
        h.b(orderAheadRepository, "orderAheadRepository");
        this.menuItemId = menuItemId;
        this.cartItemId = cartItemId;
        this.menuRepository = menuRepository;
        this.orderAheadRepository = orderAheadRepository;
        f_2 orderAheadCartItems;
        if (this.cartItemId != null) {
            this.cartItemId.longValue();

            // Only the first cart item whose id equals cartItemId is taken, and it is observed on
            // the scheduler from f.c.c_2.a(), so downstream code runs there.
            orderAheadCartItems = ap.d(f.d.a.c_2.c(
                    orderAheadRepository.loadCartItems().f().c(CartItemsFlattener.INSTANCE).b(
                            new f.c.f_2() {
                                public final Object a(Object obj) {
                                    OrderAheadCartItem it = (OrderAheadCartItem) obj;
                                    h.a(it, "it");
                                    return h.a(it.getId(), getCartItemId(MenuItemUseCase.this));
                                }
                            }).f()))
                    .e(f.c.c_2.a());
            // Falls back to an empty stream so that later stages see "no cart item" rather than a
            // null observable.
            if (orderAheadCartItems == null) {
                orderAheadCartItems = f_2.d();
                h.a(orderAheadCartItems, "Observable.empty()");
            }
        } else {
            orderAheadCartItems = f_2.d();
            h.a(orderAheadCartItems, "Observable.empty()");
        }
        this.cartItemObservable = orderAheadCartItems;

        // A cart item's menu item id wins, and the constructor's menuItemId is used only when the
        // cart stream is empty. If both are null, NonNullMenuItemId throws.
        final f_2 apply = this.cartItemObservable.d(MenuItemIdMapper.INSTANCE).c(
                (Long) this.menuItemId).d(NonNullMenuItemId.INSTANCE).c(
                new f.c.f_2() {
                    public final Object a(Object obj) {
                        Long it = (Long) obj;
                        h.a(it, "it");
                        return menuItemObservable2(MenuItemUseCase.this, it.longValue());
                    }
                });
        h.a(apply, "cartItem\n               \u2026 menuItemObservable(it) }");
        final f_2 observeNullable = ap.d(f.d.a.c_2.c(apply));
        final f_2<MenuItem> observeOn = observeNullable.e(f.c.c_2.a());
        this.menuItemObservable = observeOn;
    }

    public static final MenuRepository getMenuRepository(final MenuItemUseCase menuItemUseCase) {
        return menuItemUseCase.menuRepository;
    }

    public static final Long getCartItemId(final MenuItemUseCase menuItemUseCase) {
        return menuItemUseCase.cartItemId;
    }

    /**
     * Loads the configuration, then that location's menu, flattens categories (hidden ones
     * included) into items and emits the first item with the given id.
     */
    public static final f_2<MenuItem> menuItemObservable2(final MenuItemUseCase menuItemUseCase,
            final long menuItemId) {
        f_2 menuItem = menuItemUseCase.
                orderAheadRepository.loadOrderAheadConfiguration().
                f().c(new CartMenuLoader(menuItemUseCase)).
                c(new MenuCategoriesFlattener(menuItemUseCase)).
                c(CategoryItemsFlattener.INSTANCE).
                b(new MenuItemIdMatcher(menuItemId)).f();
        h.a(menuItem, "orderAheadRepository\n   \u2026\n                .first()");
        return menuItem;
    }

    /**
     * Mutates the given state in place from the cart item and returns that same instance.
     */
    public static final MenuItemOptionState applyCartItem(MenuItemOptionState menuItemOptionState, OrderAheadCartItem cartItem) {
        menuItemOptionState.loadFromCartItem(cartItem);
        return menuItemOptionState;
    }

    public static final MenuItemData createMenuItemData(MenuItem menuItem, String instructions, int quantity, MenuItemOptionState menuItemOptionState) {
        return new MenuItemData(
                menuItem,
                instructions,
                quantity,
                menuItemOptionState
        );
    }

    /**
     * Returns the menu's categories followed by its hidden categories, if any.
     */
    public static final List<MenuCategory> combineCategories(Menu menu) {
        List<MenuCategory> categories = menu.getCategories();
        h.a(categories, "menu.categories");
        Collection collection = (Collection) categories;
        List<MenuCategory> hiddenCategories = menu.getHiddenCategories();
        return b.a.f_2.b(collection, (Iterable) (hiddenCategories == null ? new ArrayList() : hiddenCategories));
    }

    /**
     * When a cart item exists, the fresh option state is seeded from its selections. Otherwise the
     * flat map is empty and the unseeded state from the menu item is used.
     */
    private final f_2<MenuItemOptionState> nestedOptionHelperObservable() {
        final f_2 optionState = this.menuItemObservable.d(OptionHelperFactory.INSTANCE);
        final f_2 flatMap = this.cartItemObservable.c(new CartOptionsCombiner(this, optionState));
        final f_2 or = flatMap.b(optionState);
        h.a(or, "cartItem\n               \u2026edOptionHelperObservable)");
        return or;
    }

    /**
     * The zip emits once all four streams have emitted, pairing values in order. Each input emits
     * at most one value here, so the result is a single MenuItemResult.
     */
    public final f_2<MenuItemResult> observeMenuItemResult() {
        final f_2<MenuItem> menuItem = this.menuItemObservable;
        final f_2<String> specialInstructions = this.observeSpecialInstructions();
        final f_2<Integer> quantity = this.observeQuantity();
        final f_2<MenuItemOptionState> optionHelper = this.nestedOptionHelperObservable();

        // Adapts createMenuItemData to the four-argument function type. The reflective name
        // strings only describe the target and are not called.
        class MenuItemDataFunction extends g implements b.d.a.d_2 {
            public final Object a(Object p1, Object p2, Object p3, Object p4) {
                MenuItem item = (MenuItem) p1;
                String instructions = (String) p2;
                int itemQuantity = ((Number) p3).intValue();
                MenuItemOptionState optionState = (MenuItemOptionState) p4;
                h.b(item, "p1");
                h.b(instructions, "p2");
                h.b(optionState, "p4");
                return createMenuItemData(item, instructions, itemQuantity, optionState);
            }

            MenuItemDataFunction(MenuItemUseCase menuItemUseCase) {
                super(4, menuItemUseCase);
            }

            public final b.f.c_2 a() {
                return n.a(MenuItemUseCase.class);
            }

            public final String b() {
                return "getMenuItemData";
            }

            public final String c() {
                return "getMenuItemData(Lcom/meldelia/levelup/core/model/orderahead/MenuItem;Ljava/lang/String;ILcom/meldelia/levelup/ui/fragment/orderahead/NestedOptionSelectionHelper;)Lcom/meldelia/levelup/ui/screen/menuitem/MenuItemData;";
            }
        }

        b.d.a.d_2 dataFunction = (b.d.a.d_2) new MenuItemDataFunction(this);
        final f_2 zip = f_2.a(menuItem, specialInstructions, quantity, optionHelper, new ZipFunctionAdapter(dataFunction));
        final f_2 mapped = zip.d(ResultWrapper.INSTANCE);
        h.a(mapped, "Observable.zip(\n        \u2026ap { MenuItemResult(it) }");
        return mapped;
    }

    private final f_2<String> observeSpecialInstructions() {
        // Default "" covers both a missing cart item and, via the mapper, null instructions.
        final f_2 map = this.cartItemObservable.d(SpecialInstructionsMapper.INSTANCE).c("");
        h.a(map, "cartItem.map { it.specia\u2026: \"\" }.defaultIfEmpty(\"\")");
        return map;
    }

    private final f_2<Integer> observeQuantity() {
        // A new item starts at quantity 1 when no cart item is being edited.
        final f_2 map = this.cartItemObservable.d(QuantityMapper.INSTANCE).c(1);
        return map;
    }

    /**
     * Value wrapper whose equality and hash depend only on menuItemData.
     */
    public static final class MenuItemResult {
        public final MenuItemData menuItemData;

        public MenuItemResult(final MenuItemData menuItemData) {
            h.b(menuItemData, "menuItemData");
            this.menuItemData = menuItemData;
        }

        public final boolean equals(final Object obj) {
            if (this != obj) {
                if ((obj instanceof MenuItemResult) && h.a(this.menuItemData, ((MenuItemResult) obj).menuItemData)) {
                    return true;
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            final MenuItemData menuItemData = this.menuItemData;
            return menuItemData != null ? menuItemData.hashCode() : 0;
        }

        public final String toString() {
            return "MenuItemResult(menuItemData=" + this.menuItemData + ")";
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }


}
