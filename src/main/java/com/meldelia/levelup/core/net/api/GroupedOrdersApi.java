package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.OrderGroup;

import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Service for retrieving groups of orders.
 */
public interface GroupedOrdersApi {
    /**
     * Get grouped orders for a position.
     **/
    @GET("v15/order_ahead/orders/groups")
    Observable<List<OrderGroup>> groupedOrders(@Query("lat") double latitude,
            @Query("lng") double longitude);
}
