package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.order.MenuRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.order.UpsellRepository;
import com.meldelia.levelup.rx.SchedulerProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A class which is responsible for retrieving the {@link MenuItem MenuItems} that can be used as
 * upsell items.
 */
public final class UpsellItemsLoader {
    private final MenuRepository menuRepository;
    final SchedulerProvider schedulers;

    /**
     * An observable which emits every {@link MenuItem} of the cart location's menu, including the
     * items of hidden categories.
     */
    final rx.Observable<MenuItem> menuItems;
    final UpsellRepository upsellRepository;
    final boolean upsellsEnabled;

    /**
     * Only upsellsEnabled is stored here. Every other argument is checked for null before any
     * field is set, so a bad argument fails before the menu pipeline is built.
     */
    public UpsellItemsLoader(final boolean upsellsEnabled,
                             final OrderAheadRepository orderAheadRepository,
                             final MenuRepository menuRepository,
                             final UpsellRepository upsellRemoteRepository,
                             final SchedulerProvider schedulers) {
        Intrinsics.checkParameterIsNotNull(orderAheadRepository, "orderAheadRepository");
        Intrinsics.checkParameterIsNotNull(menuRepository, "menuRepository");
        Intrinsics.checkParameterIsNotNull(upsellRemoteRepository, "upsellRemoteRepository");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");

        this.upsellsEnabled = upsellsEnabled;
        this.menuRepository = menuRepository;
        this.upsellRepository = upsellRemoteRepository;
        this.schedulers = schedulers;

        // The chain below is only assembled in the constructor. The configuration and the menu are
        // requested only when something subscribes to menuItems.
        final rx.Observable<MenuItem> items = orderAheadRepository.loadOrderAheadConfiguration()
                .first()
                .flatMap(new rx.functions.Func1<OrderAheadConfiguration, rx.Observable<Menu>>() {
                    @Override
                    public rx.Observable<Menu> call(OrderAheadConfiguration orderAheadConfiguration) {
                        final Long cartLocationId = orderAheadConfiguration.getCartLocationId();

                        // Thrown as an Error rather than an Exception, so handlers that catch only
                        // Exception will not intercept it. Without a cart location there is no
                        // menu to load.
                        if (cartLocationId != null) {
                            return menuRepository.getMenu(cartLocationId).first();
                        }

                        throw new Error("Cart location id is not set on order " +
                                "ahead configuration");
                    }
                })
                .flatMap(new rx.functions.Func1<Menu, rx.Observable<MenuCategory>>() {
                    @Override
                    public rx.Observable<MenuCategory> call(Menu menu) {
                        Collection<MenuCategory> categories = menu.getCategories();
                        List<MenuCategory> hiddenCategories = menu.getHiddenCategories();

                        // Visible and hidden categories are combined so that upsells can point at
                        // items the menu does not show. A null hidden list is replaced by an empty
                        // one so the visible categories are still emitted.
                        return rx.Observable.from((Iterable) kotlin.collections.CollectionsKt.plus(categories,
                                (hiddenCategories == null) ? new ArrayList<MenuCategory>() :
                                        hiddenCategories));

                    }
                })
                // Extract the individual menu items from each category.
                .flatMap(CategoryItemsFunc.INSTANCE);

        menuItems = items.cache().replay()
                .autoConnect();
    }

    /**
     * Fetches the upsell for the given order and turns it into a result holding the upsell's view
     * model. With upselling disabled, with no upsell items, or on an error, the result is
     * {@link UpsellUpdateResult.NoUpsellsFound}.
     *
     * @param order the order to fetch upsells for.
     * @return an observable emitting one {@link UpsellUpdateResult}.
     */
    @SuppressWarnings("unchecked")
    public final rx.Observable<UpsellUpdateResult> get(final Order order) {
        if (!upsellsEnabled) {
            return rx.Observable.just((UpsellUpdateResult) UpsellUpdateResult.NoUpsellsFound.INSTANCE);
        }

        return rx.Observable.just(order)
                .flatMap(new OrderUpsellsFunc(this, order))
                .flatMap(new UpsellMenuItemsFunc(this))
                .defaultIfEmpty(UpsellUpdateResult.NoUpsellsFound.INSTANCE)
                .onErrorReturn(NoUpsellsState.INSTANCE);
    }
}
