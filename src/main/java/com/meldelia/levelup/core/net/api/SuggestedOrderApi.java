package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;

import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Build {@link SuggestedOrder} request for order ahead.
 */
public interface SuggestedOrderApi {
    /**
     * Get suggested orders from the API.
     **/
    @GET("v15/order_ahead/orders/suggested")
    Observable<List<SuggestedOrder>> suggestedOrders(@Query("location_id") long locationId,
            @Query("types") String types);
}
