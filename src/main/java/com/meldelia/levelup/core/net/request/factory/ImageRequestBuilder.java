package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds image requests.
 */
public class ImageRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public ImageRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param url the absolute URL of the image.
     * @return a request for the image for this screen.
     */
    @NonNull
    public final ApiRequest build(@NonNull final String url) {
        return imageRequest(url, null, null);
    }
}
