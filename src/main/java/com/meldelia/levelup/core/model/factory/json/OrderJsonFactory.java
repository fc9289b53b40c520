package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Order;

/**
 * Creates {@link Order}s from JSON; the API wraps one as {"order": {...}}.
 */
public final class OrderJsonFactory extends GsonModelFactory<Order> {

    /**
     * Create a new {@link OrderJsonFactory}.
     */
    public OrderJsonFactory() {
        super("order", Order.class, true);
    }
}
