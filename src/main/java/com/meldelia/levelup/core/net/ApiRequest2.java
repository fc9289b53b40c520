package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A request to the LevelUp web API. It is sent and parceled as an {@link ApiRequest}.
 */
public class ApiRequest2 extends ApiRequest {

    /**
     * A request to {@code <base URL><version>/<endpoint>}, sent with the stored access token.
     *
     * @param context the context.
     * @param method the HTTP method.
     * @param version the API version, e.g. {@code v15}.
     * @param endpoint the path below the version.
     * @param query the query parameters, or {@code null}.
     * @param body the body, or {@code null}.
     * @param config the request configuration, or {@code null} to send no access token.
     */
    public ApiRequest2(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String version, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final JsonRequestBody body,
            @Nullable final RequestConfig config) {
        super(context, method, version, endpoint, query, body, config);
    }
}
