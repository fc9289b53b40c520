package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LocationSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

/**
 * Builds requests for the locations of the app, nearest first.
 */
public class LocationsRequestBuilder extends RequestFactory {

    /**
     * The app id.
     */
    private final long appId;

    /**
     * The location to sort by distance from, or {@code null}.
     */
    @Nullable
    private final android.location.Location location;

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     * @param tokenRetriever the source of the access token, or {@code null}.
     * @param appId the app id.
     * @param location the location to sort by distance from, or {@code null} for the last known
     * location.
     */
    public LocationsRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig,
            @Nullable final AccessTokenRetriever tokenRetriever, final long appId,
            @Nullable final android.location.Location location) {
        super(context, requestConfig);
        this.appId = appId;
        this.location = location;
    }

    /**
     * @return a request for the locations of the app.
     */
    @NonNull
    public final ApiRequest buildRequest() {
        final android.location.Location near = (null != location) ? location
                : new LocationSource(context).getLastKnownLocation();
        return newRequest(HttpMethod.GET, path("apps/%d/locations", appId), locationQuery(near), null);
    }
}
