package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for the images of locations.
 */
public class LocationImageRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     */
    public LocationImageRequestFactory(@NonNull final Context context) {
        super(context, new RequestConfig());
    }

    /**
     * @param context the context.
     * @param locationId the location id.
     * @return a request for the image of the location.
     */
    @NonNull
    public final ApiRequest buildLocationImageRequest(@NonNull final Context context,
            final long locationId) {
        return newRequest(HttpMethod.GET, path("locations/%d/image", locationId), imageQuery(null, null),
                null);
    }
}
