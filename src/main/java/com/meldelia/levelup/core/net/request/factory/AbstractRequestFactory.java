package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestSession;

/**
 * Base of the request factories. As a source of requests for a loader, it gives the request for the URL stored in its {@link #uriCache} under its {@link #key}, or its default request.
 */
public class AbstractRequestFactory extends RequestFactory {

    /**
     * The key of the URL to request in {@link #uriCache}.
     */
    @NonNull
    public final String key = getClass().getName();

    /**
     * The cache of URLs to request, e.g. the next page of a list.
     */
    @NonNull
    public final RequestSession uriCache;

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public AbstractRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        this(context, requestConfig, null);
    }
    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     * @param uriCache the cache of URLs to request, or {@code null} for a new one.
     */
    public AbstractRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig,
            @Nullable final RequestSession uriCache) {
        super(context, requestConfig);
        this.uriCache = (null == uriCache) ? new RequestSession(context) : uriCache;
    }

    /**
     * @return the request to send when no URL is stored; {@code null} if there is none.
     */
    @Nullable
    public ApiRequest getDefaultRequest() {
        return null;
    }

    /**
     * @param uri a stored URL.
     * @return the request for {@code uri}.
     */
    @Nullable
    public ApiRequest getRequest(@NonNull final Uri uri) {
        return get(uri);
    }
}
