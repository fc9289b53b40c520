package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.OrderGroup;

import e.c.t;

import java.util.List;

/**
 * Service for retrieving groups of orders.
 */
public interface GroupedOrdersApi {
    /**
     * Get grouped orders for a position.
     **/
    @e.c.f_2(a = "v15/order_ahead/orders/groups")
    f.f_2<List<OrderGroup>> groupedOrders(@t(a = "lat") double latitude,
            @t(a = "lng") double longitude);
}
