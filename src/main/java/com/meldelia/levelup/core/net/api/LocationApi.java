package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.Reward;

import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;
import retrofit2.Response;

/**
 * Endpoint for retrieving locations.
 */
public interface LocationApi {
    /**
     * Get all locations available for this app.
     **/
    @GET("v15/apps/{app_id}/locations")
    Observable<Response<List<Location>>> appLocations(@Path("app_id") long appId,
                                      @Query("lat") Double latitude,
                                      @Query("lng") Double longitude,
                                      @Query("fulfillment_types") String filterString,
                                      @Query("deduplicate") Boolean deduplicate);

    /**
     * Get locations from a link.
     **/
    @GET
    Observable<Response<List<Location>>> linkedLocations(@Url String url);


    /**
     * Get a specific location.
     **/
    @GET("v15/locations/{location_id}")
    Observable<Location> locationDetails(@Path("location_id") long locationId);


    /**
     * Get the rewards for a specific location.
     **/
    @GET("v15/locations/{location_id}/rewards")
    Observable<List<Reward>> locationRewards(@Path("location_id") long locationId);



    /**
     * Search for locations available for this app.
     **/
    @GET("v15/apps/{app_id}/locations/search")
    Observable<Response<List<Location>>> locationSearch(@Path("app_id") long appId,
                                        @Query("lat") Double latitude,
                                        @Query("lng") Double longitude,
                                        @Query("fulfillment_types") String filterString,
                                        @Query("deduplicate") Boolean deduplicate,
                                        @Query("query") String postalCode);


    /**
     * Get all locations available for a specific merchant.
     **/
    @GET("v15/merchants/{merchant_id}/locations")
    Observable<Response<List<Location>>> merchantLocations(
            @Path("merchant_id") long merchantId,
            @Query("lat") Double latitude,
            @Query("lng") Double longitude,
            @Query("fulfillment_types") String filterString);

}
