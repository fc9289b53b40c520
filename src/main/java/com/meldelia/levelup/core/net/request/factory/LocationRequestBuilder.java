package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.location.LocationRepository;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

import java.util.Map;

/**
 * Builds location requests.
 */
public class LocationRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     */
    public LocationRequestBuilder(@NonNull final Context context) {
        super(context, new RequestConfig());
    }
    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public LocationRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param locationId the location id.
     * @return a request for the location.
     */
    @NonNull
    public final ApiRequest buildCartLocationRequest(final long locationId) {
        return get(path("locations/%d", locationId));
    }

    /**
     * @param appId the app id.
     * @param location the location to sort by distance from, or {@code null}.
     * @return a request for the locations of the app that take pickup orders, as order ahead
     * picks the nearest of them.
     */
    @NonNull
    public final ApiRequest buildNearbyRequest(final long appId, @Nullable final Location location) {
        final Map<String, String> query = locationQuery(location);
        query.put("fulfillment_types", LocationRepository.FulfillmentType.PICKUP.getValue());
        return newRequest(HttpMethod.GET, path("apps/%d/locations", appId), query, null);
    }
}
