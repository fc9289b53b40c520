/*
 * Ignores its input and fetches upsells for the order captured at construction. Upsells with empty
 * item lists are dropped, and the request runs on the loader's computation scheduler.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.data.order.UpsellRepository;

/**
 * Maps any input to the non-empty upsells fetched for a given {@link Order}.
 */
final class OrderUpsellsFunc<T, R> implements rx.functions.Func1<T, R> {
    final UpsellItemsLoader loader;
    final Order order;

    OrderUpsellsFunc(UpsellItemsLoader upsellItemsLoader, Order order) {
        this.loader = upsellItemsLoader;
        this.order = order;
    }

    @Override
    public R call(T t) {
        final UpsellRepository upsellRepository = loader.upsellRepository;
        // An empty upsell is filtered out here, which leaves the stream empty.
        // UpsellItemsLoader.get then falls back to NoUpsellsFound through defaultIfEmpty.
        return (R) upsellRepository.upsellsApi.upsells(order).filter(HasUpsellItems
                .INSTANCE).subscribeOn(loader.schedulers.computation());
    }
}
