package com.meldelia.levelup.core.model.orderahead;

/**
 * States of an order ahead order.
 */
public enum State {
    /**
     * The order is being processed.
     */
    PROCESSING,
    /**
     * The order was placed.
     */
    COMPLETED,
    /**
     * The order failed.
     */
    FAILED,
    /**
     * The state is not known.
     */
    UNKNOWN
}
