/*
 * Reads a response body as a ViewableOrder with the web API's Gson configuration.
 */
package com.meldelia.levelup.core.net.parser.orderahead;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.parser.GsonResponseParser;

/**
 * Parses a {@link ViewableOrder}.
 */
public final class ViewableOrderParser extends GsonResponseParser<ViewableOrder> {

    /**
     * Creates the parser.
     */
    public ViewableOrderParser() {
        // A body that parses to null throws JsonParseException rather than returning null.
        super(ViewableOrder.class);
    }
}
