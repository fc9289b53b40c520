package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.builder.PagingRequestBuilder;

/**
 * Provides base functionality for a callback that automatically handles paging through a request.
 * 
 * @param <T> the type of data being fetched for paging.
 */
public abstract class AbstractAutoNextPagingCallback<T extends Parcelable>
        extends PagingLevelUpWorkerWrapperCallback<T> {

    /**
     * Standard constructor.
     * 
     * @param callback the callback that will receive the final content.
     */
    public AbstractAutoNextPagingCallback(final RequestCallback<T> callback) {
        super(callback);
    }

    /**
     * Parcelable constructor.
     * 
     * @param in the parcel to read from.
     */
    protected AbstractAutoNextPagingCallback(final Parcel in) {
        super(in);
    }

    /**
     * Creates the builder used for paging requests.
     * 
     * @param context our context.
     * @return the paging request builder.
     */
    protected abstract PagingRequestBuilder createPagingRequest(final Context context);

    /**
     * Called with the request for the next page.
     * 
     * @param activity the activity passed to {@link #onRequestFinished(FragmentActivity)}.
     * @param request the request for the next page.
     */
    protected abstract void onPageLoaded(final FragmentActivity activity, final ApiRequest request);

    @Override
    public final void onRequestFinished(final FragmentActivity activity) {
        // super.onRequestFinished() runs before nextPageUri and isDonePaging are read below.
        super.onRequestFinished(activity);

        // A fresh builder is created on every detach, even when no page request follows.
        final PagingRequestBuilder request = createPagingRequest(activity);

        // With a next page URI, the builder is pointed at it and a request for that page is handed
        // to onPageLoaded().
        if (null != nextPageUri) {
            request.setNextPageUri(nextPageUri);

            final ApiRequest pagedRequest = request.createPageRequest(nextPageUri);

            onPageLoaded(activity, pagedRequest);
        } else if (!isDonePaging) {
            // With no next page and content not yet exhausted, the builder's next page is cleared
            // and onPageLoaded() is not called.
            request.setNextPageUri(null);
        }
    }
}
