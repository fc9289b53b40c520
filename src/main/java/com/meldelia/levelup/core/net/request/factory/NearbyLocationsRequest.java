package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for the locations near the user.
 */
public class NearbyLocationsRequest extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public NearbyLocationsRequest(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param appId the app id.
     * @param location the location to sort by distance from, or {@code null}.
     * @return a request for the locations of the app.
     */
    @NonNull
    public final ApiRequest newRequest(final long appId, @Nullable final Location location) {
        return newRequest(HttpMethod.GET, path("apps/%d/locations", appId), locationQuery(location), null);
    }
}
