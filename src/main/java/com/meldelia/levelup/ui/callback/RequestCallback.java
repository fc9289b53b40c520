package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ApiResponse;

/**
 * The callback of a {@link com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment}: it parses the response of the request on a
 * background thread, then receives the parsed result on the main thread. Callbacks are
 * {@link Parcelable} so that they survive in the fragment's arguments.
 *
 * @param <T> the type of the parsed result.
 */
public interface RequestCallback<T extends Parcelable> extends Parcelable {

    /**
     * Called on the main thread when the request starts. Shows the progress by default.
     *
     * @param activity the activity the request runs for.
     */
    default void onRequestStarted(@NonNull final FragmentActivity activity) {
        showProgress(activity);
    }

    /**
     * Called on the main thread when the request has finished, before
     * {@link #deliverResult(FragmentActivity, ApiResponse, Parcelable, boolean)}. Hides the
     * progress by default.
     *
     * @param activity the activity the request runs for.
     */
    default void onRequestFinished(@NonNull final FragmentActivity activity) {
        hideProgress(activity);
    }

    /**
     * Parses the response on a background thread. Callbacks throw
     * {@code LevelUpWorkerFragment.RequestFailedException} (the worker fragment calls this with
     * that type for {@code E}).
     *
     * @param context the application context.
     * @param response the response to the request.
     * @param <E> the type of the failure.
     * @return the parsed result, or {@code null}.
     * @throws E if the request failed or its response cannot be parsed; the response it carries is
     * delivered instead.
     */
    @Nullable
    <E extends Exception> T parseResponseSafely(@NonNull Context context,
            @NonNull ApiResponse response) throws E;

    /**
     * Delivers the response and its parsed result on the main thread.
     *
     * @param activity the activity the request runs for.
     * @param response the response.
     * @param result the parsed result, or {@code null}.
     * @param retryingRequest true if cached data was already present for the request.
     */
    void deliverResult(@NonNull FragmentActivity activity, @NonNull ApiResponse response,
            @Nullable T result, boolean retryingRequest);

    /**
     * Shows that the request is running. Shows nothing by default.
     *
     * @param activity the activity the request runs for.
     */
    default void showProgress(@NonNull final FragmentActivity activity) {
        // Nothing to show.
    }

    /**
     * Hides the progress shown by {@link #showProgress(FragmentActivity)}. Does nothing by
     * default.
     *
     * @param activity the activity the request runs for.
     */
    default void hideProgress(@NonNull final FragmentActivity activity) {
        // Nothing to hide.
    }
}
