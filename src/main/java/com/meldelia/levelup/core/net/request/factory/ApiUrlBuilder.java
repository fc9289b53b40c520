package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds image requests.
 */
public class ApiUrlBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public ApiUrlBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param url the absolute URL of the image.
     * @param width the width in pixels.
     * @param height the height in pixels.
     * @return a request for the image for this screen.
     */
    @NonNull
    public final ApiRequest buildImageRequest(@NonNull final String url,
            @Nullable final String width, @Nullable final String height) {
        return imageRequest(url, width, height);
    }

    /**
     * @param url the absolute URL of the image.
     * @return a request for the image for this screen.
     */
    @NonNull
    public final ApiRequest buildImageRequest(@NonNull final String url) {
        return imageRequest(url, null, null);
    }
}
