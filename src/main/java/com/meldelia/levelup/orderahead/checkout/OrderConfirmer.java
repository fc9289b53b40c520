/*
 * Turns the order built from configuration and cart into a stream of its viewable-order result,
 * subscribed on the loader's scheduler so that request runs there.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.Order;

final class OrderConfirmer implements rx.functions.Func1 {
    private final OrderStatusLoader loader;

    OrderConfirmer(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        OrderStatusLoader orderStatusLoader = this.loader;
        return new OrderViewableObservable(orderStatusLoader.store, (Order) obj).createObservable().subscribeOn(orderStatusLoader.scheduler);
    }
}
