package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestSession;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

/**
 * Base of the builders of paged requests; the URL of the next page is kept in a {@link RequestSession}.
 */
public class AbstractPagingRequestBuilder extends RequestFactory implements PagingRequestBuilder {

    /**
     * The cache of the URL of the next page.
     */
    @NonNull
    private final RequestSession uriCache = new RequestSession(context);

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public AbstractPagingRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param uri the URL of the next page, or {@code null} if there is none.
     */
    @Override
    public final void setNextPageUri(@Nullable final Uri uri) {
        uriCache.putUri(getClass().getName(), uri);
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
