package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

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
    public final ApiRequest buildLocationRequest(final long locationId) {
        return get(path("locations/%d", locationId));
    }
}
