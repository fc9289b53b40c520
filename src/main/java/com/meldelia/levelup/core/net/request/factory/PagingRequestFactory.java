package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestSession;
import com.meldelia.levelup.core.net.request.builder.PagingRequestBuilder;

/**
 * Base of the factories of paged requests; the URL of the next page is kept in the {@link #uriCache}.
 */
public class PagingRequestFactory extends AbstractRequestFactory implements PagingRequestBuilder {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public PagingRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }
    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     * @param uriCache the cache of URLs to request, or {@code null} for a new one.
     */
    public PagingRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig,
            @Nullable final RequestSession uriCache) {
        super(context, requestConfig, uriCache);
    }

    /**
     * @param uri the URL of the next page, or {@code null} if there is none.
     */
    @Override
    public final void setNextPageUri(@Nullable final Uri uri) {
        uriCache.putUri(key, uri);
    }

    /**
     * @param uri the URL of a page.
     * @return a request for the page.
     */
    @NonNull
    @Override
    public final ApiRequest createPageRequest(@NonNull final Uri uri) {
        return get(uri);
    }
}
