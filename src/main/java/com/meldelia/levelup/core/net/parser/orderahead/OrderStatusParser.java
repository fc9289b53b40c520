/*
 * Turns a response body into an OrderStatus using the shared web API Gson setup.
 */
package com.meldelia.levelup.core.net.parser.orderahead;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.net.parser.GsonResponseParser;

/**
 * Parses a {@link OrderStatus}.
 */
public final class OrderStatusParser extends GsonResponseParser<OrderStatus> {

    /**
     * Creates the parser.
     */
    public OrderStatusParser() {
        // The class token tells Gson which model to fill from the JSON.
        super(OrderStatus.class);
    }
}
