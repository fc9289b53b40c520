/*
 * Loads the data for the menu item screen, picking either a menu item by id or an existing cart
 * entry by cart item id. The constructor builds two cached streams: the cart item, found in the
 * first cart snapshot, and the menu item. The menu item comes from the cart item's menu item id,
 * or else the given id, searched in the cart location's menu. observeMenuItemResult zips the menu
 * item, special instructions, quantity and option state into one MenuItemResult. Without a cart
 * item, instructions default to empty, quantity to 1, and option state is built from the menu item
 * alone.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.data.order.MenuRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemData;

import rx.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MenuItemUseCase {
    public static final Companion Companion = new Companion();

    /**
     * Null means there is no cart entry to load, and cartItemObservable is then empty.
     */
    private final Long cartItemId;

    /**
     * Emits at most one cart item. It is cached and shared by the id, instructions, quantity and
     * option streams, so the cart is read once.
     */
    private final Observable<OrderAheadCartItem> cartItemObservable;

    private final MenuRepository menuRepository;

    private final OrderAheadRepository orderAheadRepository;

    /**
     * Emits the matching menu item, cached so observeMenuItemResult and the option-state stream
     * share one menu lookup.
     */
    private final Observable<MenuItem> menuItemObservable;

    /**
     * Used only when no cart item is emitted; if this is also null, NonNullMenuItemId throws.
     */
    private final Long menuItemId;

    /**
     * The streams are assembled here, but the repository observables are not subscribed to until
     * the first subscriber arrives, because autoConnect waits for one.
     */
    public MenuItemUseCase(final Long menuItemId, final Long cartItemId,
            final MenuRepository menuRepository,
            final OrderAheadRepository orderAheadRepository) {
        Intrinsics.checkParameterIsNotNull(menuRepository, "menuRepository");
        Intrinsics.checkParameterIsNotNull(orderAheadRepository, "orderAheadRepository");
        this.menuItemId = menuItemId;
        this.cartItemId = cartItemId;
        this.menuRepository = menuRepository;
        this.orderAheadRepository = orderAheadRepository;
        Observable orderAheadCartItems;
        // If cartItemId is set but no cart item matches, first() fails with NoSuchElementException
        // instead of completing empty, so none of the defaults apply and every derived stream
        // errors.
        if (this.cartItemId != null) {
            this.cartItemId.longValue();

            // Only the first cart item whose id equals cartItemId is taken, and it is replayed to
            // later subscribers, connecting on the first one.
            orderAheadCartItems = (
                    orderAheadRepository.loadCartItems().first().flatMap(CartItemsFlattener.INSTANCE).filter(
                            new rx.functions.Func1() {
                                // Null-tolerant comparison, so a cart item with a null id never
                                // matches a non-null cartItemId.
                                public final Object call(Object obj) {
                                    OrderAheadCartItem it = (OrderAheadCartItem) obj;
                                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                    return Intrinsics.areEqual(it.getId(), getCartItemId(MenuItemUseCase.this));
                                }
                            }).first().cache().replay(1))
                    .autoConnect();
            if (orderAheadCartItems == null) {
                orderAheadCartItems = Observable.empty();
                Intrinsics.checkExpressionValueIsNotNull(orderAheadCartItems, "Observable.empty()");
            }
        } else {
            // With no cart item id, the stream is empty, so every defaultIfEmpty and switchIfEmpty
            // below takes its fallback.
            orderAheadCartItems = Observable.empty();
            Intrinsics.checkExpressionValueIsNotNull(orderAheadCartItems, "Observable.empty()");
        }
        this.cartItemObservable = orderAheadCartItems;

        // The cart item's menu item id wins over the constructor's. If cartItemId 7 matches a cart
        // item with menu item id 42, the lookup searches for 42 even when 99 was passed. With
        // cartItemId null and 99 passed, it searches for 99.
        final Observable apply = this.cartItemObservable.map(MenuItemIdMapper.INSTANCE).defaultIfEmpty(
                (Long) this.menuItemId).map(NonNullMenuItemId.INSTANCE).flatMap(
                new rx.functions.Func1() {
                    public final Object call(Object obj) {
                        Long it = (Long) obj;
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        return menuItemObservable(MenuItemUseCase.this, it.longValue());
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(apply, "cartItem\n               \u2026 menuItemObservable(it) }");
        // The lookup runs once for the first subscriber, and later subscribers receive the cached
        // item.
        final rx.observables.ConnectableObservable observeNullable = apply.cache().replay(1);
        final Observable<MenuItem> observeOn = observeNullable.autoConnect();
        this.menuItemObservable = observeOn;
    }

    /**
     * Static accessor for helper classes in this package, such as CartMenuLoader.
     */
    public static final MenuRepository getMenuRepository(final MenuItemUseCase menuItemUseCase) {
        return menuItemUseCase.menuRepository;
    }

    public static final Long getCartItemId(final MenuItemUseCase menuItemUseCase) {
        return menuItemUseCase.cartItemId;
    }

    /**
     * Takes the first configuration, loads its cart location's menu and flattens categories,
     * hidden ones included, into items. It keeps the first item with the given id; if no item
     * matches, first() fails with NoSuchElementException.
     */
    public static final Observable<MenuItem> menuItemObservable(final MenuItemUseCase menuItemUseCase,
            final long menuItemId) {
        Observable menuItem = menuItemUseCase.
                orderAheadRepository.loadOrderAheadConfiguration().
                first().flatMap(new CartMenuLoader(menuItemUseCase)).
                flatMap(new MenuCategoriesFlattener(menuItemUseCase)).
                flatMap(CategoryItemsFlattener.INSTANCE).
                filter(new MenuItemIdMatcher(menuItemId)).first();
        Intrinsics.checkExpressionValueIsNotNull(menuItem, "orderAheadRepository\n   \u2026\n                .first()");
        return menuItem;
    }

    /**
     * Calls loadFromCartItem on the given state and returns that same instance, not a copy.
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
        Intrinsics.checkExpressionValueIsNotNull(categories, "menu.categories");
        Collection collection = (Collection) categories;
        List<MenuCategory> hiddenCategories = menu.getHiddenCategories();
        // A null hidden list counts as empty, and the result is a new list. Categories [A, B] with
        // hidden null give [A, B]; with hidden [H] they give [A, B, H]. A null visible list fails
        // the check above.
        return kotlin.collections.CollectionsKt.plus(collection, (Iterable) (hiddenCategories == null ? new ArrayList() : hiddenCategories));
    }

    /**
     * Both branches map the cached menu item to a new option state. If a cart item exists, that
     * state is loaded from it; if the cart stream is empty, switchIfEmpty falls back to the plain
     * state.
     */
    private final Observable<MenuItemOptionState> nestedOptionHelperObservable() {
        final Observable optionState = this.menuItemObservable.map(OptionHelperFactory.INSTANCE);
        final Observable flatMap = this.cartItemObservable.flatMap(new CartOptionsCombiner(this, optionState));
        final Observable or = flatMap.switchIfEmpty(optionState);
        Intrinsics.checkExpressionValueIsNotNull(or, "cartItem\n               \u2026edOptionHelperObservable)");
        return or;
    }

    /**
     * Each of the four streams emits at most one value, so zip yields at most one MenuItemResult.
     * An error in any stream, such as a missing cart item or no matching menu item, fails the
     * whole result.
     */
    public final Observable<MenuItemResult> observeMenuItemResult() {
        final Observable<MenuItem> menuItem = this.menuItemObservable;
        final Observable<String> specialInstructions = this.observeSpecialInstructions();
        final Observable<Integer> quantity = this.observeQuantity();
        final Observable<MenuItemOptionState> optionHelper = this.nestedOptionHelperObservable();

        // Wraps createMenuItemData as a four-argument function; getOwner, getName and getSignature
        // supply only reflection metadata.
        class MenuItemDataFunction extends FunctionReference implements kotlin.jvm.functions.Function4 {
            public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
                MenuItem item = (MenuItem) p1;
                String instructions = (String) p2;
                int itemQuantity = ((Number) p3).intValue();
                MenuItemOptionState optionState = (MenuItemOptionState) p4;
                Intrinsics.checkParameterIsNotNull(item, "p1");
                Intrinsics.checkParameterIsNotNull(instructions, "p2");
                Intrinsics.checkParameterIsNotNull(optionState, "p4");
                return createMenuItemData(item, instructions, itemQuantity, optionState);
            }

            MenuItemDataFunction(MenuItemUseCase menuItemUseCase) {
                super(4, menuItemUseCase);
            }

            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(MenuItemUseCase.class);
            }

            public final String getName() {
                return "getMenuItemData";
            }

            public final String getSignature() {
                return "getMenuItemData(Lcom/meldelia/levelup/core/model/orderahead/MenuItem;Ljava/lang/String;ILcom/meldelia/levelup/ui/fragment/orderahead/NestedOptionSelectionHelper;)Lcom/meldelia/levelup/ui/screen/menuitem/MenuItemData;";
            }
        }

        kotlin.jvm.functions.Function4 dataFunction = (kotlin.jvm.functions.Function4) new MenuItemDataFunction(this);
        // The zip order must match invoke's parameter order: menu item, instructions, quantity,
        // option state.
        final Observable zip = Observable.zip(menuItem, specialInstructions, quantity, optionHelper, new ZipFunctionAdapter(dataFunction));
        final Observable mapped = zip.map(ResultWrapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(mapped, "Observable.zip(\n        \u2026ap { MenuItemResult(it) }");
        return mapped;
    }

    private final Observable<String> observeSpecialInstructions() {
        // An empty string when there is no cart item, so the non-null check in invoke passes.
        final Observable map = this.cartItemObservable.map(SpecialInstructionsMapper.INSTANCE).defaultIfEmpty("");
        Intrinsics.checkExpressionValueIsNotNull(map, "cartItem.map { it.specia\u2026: \"\" }.defaultIfEmpty(\"\")");
        return map;
    }

    private final Observable<Integer> observeQuantity() {
        // Quantity 1 when there is no cart item.
        final Observable map = this.cartItemObservable.map(QuantityMapper.INSTANCE).defaultIfEmpty(1);
        return map;
    }

    /**
     * Equality and hash come from the wrapped MenuItemData alone.
     */
    public static final class MenuItemResult {
        public final MenuItemData menuItemData;

        public MenuItemResult(final MenuItemData menuItemData) {
            Intrinsics.checkParameterIsNotNull(menuItemData, "menuItemData");
            this.menuItemData = menuItemData;
        }

        public final boolean equals(final Object obj) {
            if (this != obj) {
                if ((obj instanceof MenuItemResult) && Intrinsics.areEqual(this.menuItemData, ((MenuItemResult) obj).menuItemData)) {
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
