package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LocationSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestSession;
import com.meldelia.levelup.ui.R;

/**
 * Builds the paged requests for the locations of the app, nearest first.
 */
public class LocationListRequestFactory extends PagingRequestFactory {

    /**
     * The location to sort by distance from, or {@code null}.
     */
    @Nullable
    private final android.location.Location location;

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     * @param uriCache the cache of the URL of the next page.
     */
    public LocationListRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig,
            @NonNull final RequestSession uriCache) {
        this(context, requestConfig, null, null, uriCache);
    }
    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     * @param tokenRetriever the source of the access token, or {@code null}.
     * @param location the location to sort by distance from, or {@code null} for the last known
     * location.
     * @param uriCache the cache of the URL of the next page, or {@code null}.
     */
    public LocationListRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig,
            @Nullable final AccessTokenRetriever tokenRetriever,
            @Nullable final android.location.Location location,
            @Nullable final RequestSession uriCache) {
        super(context, requestConfig, uriCache);
        this.location = location;
    }

    /**
     * @return a request for the first page of the locations of the app.
     */
    @NonNull
    @Override
    public final ApiRequest getDefaultRequest() {
        final android.location.Location near = (null != location) ? location
                : new LocationSource(context).getLastKnownLocation();
        return newRequest(HttpMethod.GET, path("apps/%d/locations", context.getResources().getInteger(R.integer.levelup_app_id)),
                locationQuery(near), null);
    }
}
