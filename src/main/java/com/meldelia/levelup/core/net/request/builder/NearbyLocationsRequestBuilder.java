package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LocationSource;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds the paged requests for the locations of the app near the user.
 */
public class NearbyLocationsRequestBuilder extends AbstractPagingRequestBuilder {

    /**
     * The source of the last known location.
     */
    @NonNull
    private final LocationSource locationSource;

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
     * @param locationSource the source of the last known location.
     * @param appId the app id.
     * @param location the location to sort by distance from, or {@code null} for the last known
     * location.
     */
    public NearbyLocationsRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig,
            @NonNull final LocationSource locationSource, final long appId,
            @Nullable final android.location.Location location) {
        super(context, requestConfig);
        this.locationSource = locationSource;
        this.appId = appId;
        this.location = location;
    }

    /**
     * @return a request for the first page of the locations near the user.
     */
    @NonNull
    public final ApiRequest buildRequest() {
        final android.location.Location near = (null != location) ? location
                : locationSource.getLastKnownLocation();
        return newRequest(HttpMethod.GET, path("apps/%d/locations", appId), locationQuery(near), null);
    }
}
