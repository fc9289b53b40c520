package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;

import e.c.t;

import java.util.List;

/**
 * Build {@link SuggestedOrder} request for order ahead.
 */
public interface SuggestedOrderApi {
    /**
     * Get suggested orders from the API.
     **/
    @e.c.f_2(a = "v15/order_ahead/orders/suggested")
    f.f_2<List<SuggestedOrder>> suggestedOrders(@t(a = "location_id") long locationId,
            @t(a = "types") String types);
}
