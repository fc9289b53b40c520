/*
 * Reads a response body as a CompletedOrder with the web API's Gson configuration.
 */
package com.meldelia.levelup.core.net.parser.orderahead;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.parser.GsonResponseParser;

/**
 * Parses a {@link CompletedOrder}.
 */
public final class CompletedOrderParser extends GsonResponseParser<CompletedOrder> {

    /**
     * Creates the parser.
     */
    public CompletedOrderParser() {
        // A body that parses to null throws JsonParseException rather than returning null.
        super(CompletedOrder.class);
    }
}
