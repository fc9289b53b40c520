package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.Reward;

import e.c.s;
import e.c.t;
import e.c.x;

import java.util.List;

/**
 * Endpoint for retrieving locations.
 */
public interface LocationApi {
    /**
     * Get all locations available for this app.
     **/
    @e.c.f_2(a = "v15/apps/{app_id}/locations")
    f.f_2<e.m<List<Location>>> appLocations(@s(a = "app_id") long appId,
                                      @t(a = "lat") Double latitude,
                                      @t(a = "lng") Double longitude,
                                      @t(a = "fulfillment_types") String filterString,
                                      @t(a = "deduplicate") Boolean deduplicate);

    /**
     * Get locations from a link.
     **/
    @e.c.f_2
    f.f_2<e.m<List<Location>>> linkedLocations(@x String url);


    /**
     * Get a specific location.
     **/
    @e.c.f_2(a = "v15/locations/{location_id}")
    f.f_2<Location> locationDetails(@s(a = "location_id") long locationId);


    /**
     * Get the rewards for a specific location.
     **/
    @e.c.f_2(a = "v15/locations/{location_id}/rewards")
    f.f_2<List<Reward>> locationRewards(@s(a = "location_id") long locationId);



    /**
     * Search for locations available for this app.
     **/
    @e.c.f_2(a = "v15/apps/{app_id}/locations/search")
    f.f_2<e.m<List<Location>>> locationSearch(@s(a = "app_id") long appId,
                                        @t(a = "lat") Double latitude,
                                        @t(a = "lng") Double longitude,
                                        @t(a = "fulfillment_types") String filterString,
                                        @t(a = "deduplicate") Boolean deduplicate,
                                        @t(a = "query") String postalCode);


    /**
     * Get all locations available for a specific merchant.
     **/
    @e.c.f_2(a = "v15/merchants/{merchant_id}/locations")
    f.f_2<e.m<List<Location>>> merchantLocations(
            @s(a = "merchant_id") long merchantId,
            @t(a = "lat") Double latitude,
            @t(a = "lng") Double longitude,
            @t(a = "fulfillment_types") String filterString);

}
