package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.Upsell;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;


/**
 * Build {@link Upsell} request for order ahead.
 */
public interface UpsellApi {
    /** Get upsells from the API. */
    @POST("v15/upsells")
    Observable<Upsell> upsells(@Body Order theOrder);
}
