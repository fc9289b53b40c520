package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A request for a resource (e.g. an image) of the LevelUp web API. It is sent and parceled as an {@link ApiRequest}.
 */
public class ResourceRequest extends ApiRequest {

    /**
     * A request to {@code <base URL><version>/<endpoint>}, sent without an access token.
     *
     * @param context the context.
     * @param method the HTTP method.
     * @param version the API version, e.g. {@code v15}.
     * @param endpoint the path below the version.
     * @param query the query parameters, or {@code null}.
     * @param body the body, or {@code null}.
     */
    public ResourceRequest(@NonNull final Context context, @NonNull final HttpMethod method,
            @NonNull final String version, @NonNull final String endpoint,
            @Nullable final Map<String, String> query, @Nullable final JsonRequestBody body) {
        super(context, method, version, endpoint, query, body);
    }
}
