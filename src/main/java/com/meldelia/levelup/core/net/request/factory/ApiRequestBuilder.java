package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for absolute URLs, e.g. menus, and image requests.
 */
public class ApiRequestBuilder extends RequestBuilder {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public ApiRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param url an absolute URL.
     * @return a GET request for {@code url}.
     */
    @NonNull
    public final ApiRequest buildRequest(@NonNull final String url) {
        return get(Uri.parse(url));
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
