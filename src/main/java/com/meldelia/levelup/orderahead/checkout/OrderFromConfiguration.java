/*
 * Zip function that pairs a configuration with a cart item list and builds the Order through
 * OrderAheadConfiguration.getOrder.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import rx.functions.Func2;

import java.util.List;

final class OrderFromConfiguration implements Func2 {

    private final OrderStatusLoader loader;

    OrderFromConfiguration(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object config, Object items) {
        return ((OrderAheadConfiguration) config).getOrder((List) items);
    }
}
