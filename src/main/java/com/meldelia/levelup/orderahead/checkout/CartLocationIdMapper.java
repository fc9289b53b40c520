/*
 * Extracts the cart location id from an order-ahead configuration; the id may be null, and
 * CartLocationObservable turns that case into an error.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

final class CartLocationIdMapper implements rx.functions.Func1<OrderAheadConfiguration, Long> {
    public static final CartLocationIdMapper INSTANCE = new CartLocationIdMapper();

    @Override
    public final Long call(final OrderAheadConfiguration it) {
        return it.getCartLocationId();
    }
}
