package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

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
     * @return a request for the locations of the app.
     */
    @NonNull
    public final ApiRequest buildNearbyRequest(final long appId, @Nullable final Location location) {
        return newRequest(HttpMethod.GET, path("apps/%d/locations", appId), locationQuery(location), null);
    }
}
