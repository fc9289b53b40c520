package com.meldelia.levelup.core.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A request to an absolute URL of the LevelUp web API. It is sent and parceled as an {@link ApiRequest}.
 */
public class UriRequest extends ApiRequest {

    /**
     * A request to an absolute URL, for example a link taken from an earlier answer.
     *
     * @param context the context.
     * @param method the HTTP method.
     * @param uri the absolute URL.
     * @param config the request configuration, or {@code null} to send no access token.
     */
    public UriRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final Uri uri, @Nullable final RequestConfig config) {
        super(context, method, uri, config);
    }
}
