package com.meldelia.levelup.core.net.request.builder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;

/**
 * Builds the requests for the pages of a list; the next page comes from the {@code Link} header of the previous one.
 */
public interface PagingRequestBuilder {

    /**
     * @param uri the URL of the next page, or {@code null} if there is none.
     */
    void setNextPageUri(@Nullable Uri uri);

    /**
     * @param uri the URL of a page.
     * @return a request for the page.
     */
    @NonNull
    ApiRequest createPageRequest(@NonNull Uri uri);
}
