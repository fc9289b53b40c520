package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.storage.provider.LastUpdatesContract;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.application.LevelUpApplicationMarker;
import com.meldelia.levelup.ui.callback.RequestCallback;
import com.meldelia.levelup.ui.fragment.cache.CacheQuery;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This fragment provides a mechanism for executing an {@link com.meldelia.levelup.core.net.ApiRequest}
 * and parsing the response, even through orientation changes.
 */
public final class LevelUpWorkerFragment<T extends Parcelable> extends Fragment {
    /**
     * Thrown by {@link RequestCallback#parseResponseSafely(Context, ApiResponse)} when the request
     * failed or its response cannot be parsed; carries the response to deliver instead.
     */
    public static final class RequestFailedException extends Exception {
        /**
         * For {@link java.io.Serializable}.
         */
        private static final long serialVersionUID = -8791689686793357256L;
        /**
         * The response to deliver.
         */
        @NonNull
        public final ApiResponse response;

        /**
         * @param response The response to deliver.
         * @param cause The root cause of this exception in the parser, or {@code null}.
         */
        public RequestFailedException(@NonNull final ApiResponse response, @Nullable final Exception cause) {
            super(cause);
            this.response = response;
        }
    }

    /**
     * {@link ApiRequest} extra to pass to the fragment.
     */
    @NonNull
    private static final String ARG_REQUEST = ExtraKeys.argumentKey(LevelUpWorkerFragment.class, "request");

    /**
     * Extra used to hold the request callback.
     */
    @NonNull
    private static final String ARG_CALLBACK = ExtraKeys.argumentKey(LevelUpWorkerFragment.class, "mCallback");

    /**
     * The key of the extra corresponding to the {@link ApiResponse}.
     */
    @NonNull
    private static final String KEY_RESPONSE =
            ExtraKeys.argumentKey(LevelUpWorkerFragment.class, "mResponse"); //$NON-NLS-1$

    /**
     * The key of the extra corresponding to the {@link Parcelable} result.
     */
    @NonNull
    private static final String KEY_RESULT =
            ExtraKeys.argumentKey(LevelUpWorkerFragment.class, "mResult"); //$NON-NLS-1$

    /**
     * The key of the extra corresponding to the {@link CacheQuery}.
     */
    @NonNull
    private static final String KEY_CACHE_HELPER =
            ExtraKeys.argumentKey(LevelUpWorkerFragment.class, "mCacheHelper");

    /**
     * Status codes for which extra diagnostics are logged before the response is delivered; any
     * other status is only logged with the method and URL.
     */
    private static final List<ErrorCode> UNRECOVERABLE_ERRORS = Arrays.asList(
            ErrorCode.ERROR_PARSING,
            ErrorCode.ERROR_RESPONSE_TOO_LARGE,
            ErrorCode.ERROR_UNKNOWN);

    /**
     * A helper for managing the local cache; if a non-null URI is present, it is checked for
     * cached data and its update time is recorded after a successful parse.
     */
    @NonNull
    private CacheQuery mCacheHelper;

    /**
     * The callback.
     */
    @Nullable
    private RequestCallback<T> mCallback;

    /**
     * The response from the server.
     */
    private ApiResponse mResponse;

    /**
     * The result of the {@link RequestCallback#parseResponseSafely(Context, ApiResponse)}
     * call.
     */
    private T mResult;

    /**
     * The running request; null before onResume starts one and after onDestroy cancels it. Because
     * the instance is retained, a non-null task stops onResume from sending the same request
     * twice.
     */
    @Nullable
    private RequestTask mTask;
    /**
     * Request URL captured for logging only; null when building the URL throws
     * ApiRequest.ApiRequestException.
     */
    private String mRequestUrl;
    /**
     * Request method captured alongside the URL for the delivery log line.
     */
    private HttpMethod mRequestMethod;

    /**
     * @param request the request to send.
     * @param callback to call {@link RequestCallback#parseResponseSafely(Context, ApiResponse)}
     *        on and deliver results.
     * @param updateUri The URI to update with server results, or {@code null} not to.
     * @param selection The selection to apply to {@code updateUri}
     * @param selectionArgs The selection args to apply to {@code updateUri}
     * @return a fragment you can give to a FragmentTransaction.
     * @throws IllegalArgumentException if {@code callback} is an anonymous or local class.
     */
    @NonNull
    public static <Q extends Parcelable> LevelUpWorkerFragment<Q>
            newInstance(@NonNull final ApiRequest request,
                        @NonNull final RequestCallback<Q> callback,
                        @Nullable final Uri updateUri,
                        @Nullable final String selection,
                        @Nullable final String[] selectionArgs) {
        // The callback check runs here, so an anonymous or local callback fails before any cache
        // arguments are added.
        final Bundle arguments = createArguments(request, callback);
        CacheQuery.putIntoBundle(arguments,
                                 updateUri,
                                 selection,
                                 selectionArgs);
        // Both overloads share newFragment, so the instance is always created through its
        // no-argument constructor and configured only through its arguments Bundle, which the
        // framework restores on re-creation.
        return newFragment(arguments);
    }

    /**
     * Builds a fragment with no update URI, so no cache lookup happens and no last-update time is
     * recorded.
     */
    @NonNull
    public static <Q extends Parcelable> LevelUpWorkerFragment<Q>
            newInstance(@NonNull final ApiRequest request,
                        @NonNull final RequestCallback<Q> callback) {
        final Bundle arguments = createArguments(request, callback);
        return newFragment(arguments);
    }

    /**
     * @param request the request to send.
     * @param callback to call {@link RequestCallback#parseResponseSafely(Context, ApiResponse)}
     *        on and deliver results.
     * @return the fragment arguments.
     * @throws IllegalArgumentException if {@code callback} is an anonymous or local class.
     */
    @NonNull
    private static <Q extends Parcelable> Bundle
            createArguments(@NonNull final ApiRequest request,
                            @NonNull final RequestCallback<Q> callback) {
        // The callback is stored as a Parcelable in the arguments and the fragment outlives its
        // activity, so anonymous and local classes are rejected; they can hold a reference to
        // their enclosing instance.
        if (callback.getClass().isAnonymousClass() || callback.getClass().isLocalClass()) {
            throw new IllegalArgumentException("callback must be a static class");
        }

        final Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_REQUEST, request);
        arguments.putParcelable(ARG_CALLBACK, callback);
        return arguments;
    }

    @NonNull
    private static <Q extends Parcelable> LevelUpWorkerFragment<Q> newFragment(@NonNull final Bundle arguments) {
        final LevelUpWorkerFragment<Q> fragment = new LevelUpWorkerFragment<>();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Display an instance of the default LevelUpWorkerFragment, unless one with the callback's
     * class name as tag is already present.
     *
     * @param manager {@link FragmentManager}
     * @param request {@link ApiRequest}
     * @param callback LevelUpWorkerCallback
     */
    public static void show(@NonNull final FragmentManager manager,
                            @NonNull final ApiRequest request,
                            @NonNull final RequestCallback<?> callback) {
        // The tag defaults to the callback's class name, so at most one request per callback class
        // is pending in a given FragmentManager.
        show(manager, request, callback, null, null, null, callback.getClass().getName());
    }

    /**
     * Display an instance of the default LevelUpWorkerFragment, unless one with the callback's
     * class name as tag is already present.
     *
     * @param manager {@link FragmentManager}
     * @param request {@link ApiRequest}
     * @param callback the Callback
     * @param updateUri the URI to update in the database with the server's data
     * @param selection the selection to apply to {@code updateUri}
     * @param selectionArgs The selection args to apply to {@code updateUri}
     */
    public static void show(@NonNull final FragmentManager manager,
                            @NonNull final ApiRequest request,
                            @NonNull final RequestCallback<?> callback,
                            @Nullable final Uri updateUri,
                            @Nullable final String selection,
                            @Nullable final String[] selectionArgs) {
        show(manager, request, callback, updateUri, selection, selectionArgs, callback.getClass().getName());
    }

    /**
     * Display an instance of the default LevelUpWorkerFragment, unless one with the given tag
     * is already present.
     *
     * @param manager {@link FragmentManager}
     * @param request {@link ApiRequest}
     * @param callback the Callback
     * @param updateUri the URI to update in the database with the server's data
     * @param selection the selection to apply to {@code updateUri}
     * @param selectionArgs The selection args to apply to {@code updateUri}
     * @param tag tag name
     */
    private static void show(@NonNull final FragmentManager manager,
                             @NonNull final ApiRequest request,
                             @NonNull final RequestCallback<?> callback,
                             @Nullable final Uri updateUri,
                             @Nullable final String selection,
                             @Nullable final String[] selectionArgs,
                             @NonNull final String tag) {
        // A fragment already under this tag means the same request is still running or waiting to
        // deliver, so a second call does nothing.
        if (manager.findFragmentByTag(tag) == null) {
            final Fragment requestFragment =
                    newInstance(request, callback, updateUri, selection, selectionArgs);
            manager.beginTransaction()
                .add(requestFragment, tag)
                .commit();
        }
    }

    /**
     * Display an instance of the default LevelUpWorkerFragment, unless one with the callback's
     * class name as tag is already present.
     *
     * @param manager {@link FragmentManager}
     * @param request {@link ApiRequest}
     * @param callback LevelUpWorkerCallback
     */
    public static void showAllowingStateLoss(@NonNull final FragmentManager manager,
                                             @NonNull final ApiRequest request,
                                             @NonNull final RequestCallback<?> callback) {
        showAllowingStateLoss(manager, request, callback, null, null, null,
                              callback.getClass().getName());
    }

    /**
     * Display an instance of the default LevelUpWorkerFragment, unless one with the callback's
     * class name as tag is already present.
     *
     * @param manager {@link FragmentManager}
     * @param request {@link ApiRequest}
     * @param callback the Callback
     * @param updateUri the URI to update in the database with the server's data
     * @param selection the selection to apply to {@code updateUri}
     * @param selectionArgs The selection args to apply to {@code updateUri}
     */
    public static void showAllowingStateLoss(@NonNull final FragmentManager manager,
                                             @NonNull final ApiRequest request,
                                             @NonNull final RequestCallback<?> callback,
                                             @Nullable final Uri updateUri,
                                             @Nullable final String selection,
                                             @Nullable final String[] selectionArgs) {
        showAllowingStateLoss(manager, request, callback, updateUri, selection, selectionArgs,
                              callback.getClass().getName());
    }

    /**
     * Display an instance of the default LevelUpWorkerFragment, unless one with the given tag
     * is already present.
     *
     * @param manager {@link FragmentManager}
     * @param request {@link ApiRequest}
     * @param callback the Callback
     * @param updateUri the URI to update in the database with the server's data
     * @param selection the selection to apply to {@code updateUri}
     * @param selectionArgs The selection args to apply to {@code updateUri}
     * @param tag tag name
     */
    private static void
            showAllowingStateLoss(@NonNull final FragmentManager manager,
                                  @NonNull final ApiRequest request,
                                  @NonNull final RequestCallback<?> callback,
                                  @Nullable final Uri updateUri,
                                  @Nullable final String selection,
                                  @Nullable final String[] selectionArgs,
                                  @NonNull final String tag) {
        // Same duplicate check as show; only the way the transaction is committed differs.
        if (manager.findFragmentByTag(tag) == null) {
            final Fragment requestFragment =
                    newInstance(request, callback, updateUri, selection, selectionArgs);
            manager.beginTransaction()
                .add(requestFragment, tag)
                .commitAllowingStateLoss();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Validates the arguments on attach, so a fragment added without newInstance fails early
        // with a clear message instead of a later null access.
        final Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("Fragment is missing required arguments");
        }

        if (!(arguments.getParcelable(ARG_REQUEST) instanceof ApiRequest)) {
            throw new IllegalArgumentException("Fragment arguments must contain a AbstractRequest");
        }

        if (!(arguments.getParcelable(ARG_CALLBACK) instanceof RequestCallback)) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain a LevelUpWorkerCallback");
        }
    }

    @SuppressWarnings("unchecked")
    @CallSuper
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps mTask and the pending result alive across configuration
        // changes such as rotation.
        setRetainInstance(true);

        final Bundle arguments = getArguments();

        // The callback is read from the arguments on every creation; only the response, result and
        // cache helper come from saved state.
        mCallback = arguments.getParcelable(ARG_CALLBACK);

        // When restored from saved state, a response that had already arrived is delivered again
        // in onResume instead of repeating the request.
        if (savedInstanceState != null) {
            mResponse = savedInstanceState.getParcelable(KEY_RESPONSE);
            mResult = savedInstanceState.getParcelable(KEY_RESULT);
            mCacheHelper = savedInstanceState.getParcelable(KEY_CACHE_HELPER);
        } else {
            mCacheHelper = new CacheQuery(arguments);
        }
    }

    @CallSuper
    @Override
    public final void onResume() {
        super.onResume();

        // A response that arrived while the fragment was paused is delivered here; onPostExecute
        // delivers only when the fragment is resumed.
        if (mResponse != null) {
            deliverResponse();

        } else if (mTask == null) {
            // onRequestStarted is called only when a new task actually starts, never when a stored
            // response is redelivered.
            getCallback().onRequestStarted(requireActivity());

            mTask = new RequestTask();
            final ApiRequest request = getArguments().getParcelable(ARG_REQUEST);

            mRequestMethod = request.method;
            try {
                requireContext();
                mRequestUrl = request.getUrl().toString();
            } catch (ApiRequest.ApiRequestException ignored) {
                mRequestUrl = null;
            }

            // Runs on the thread pool executor, so worker fragments execute in parallel instead of
            // queuing on AsyncTask's serial executor.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the response and result lets a re-created fragment deliver them without a new
        // network call.
        outState.putParcelable(KEY_RESPONSE, mResponse);
        outState.putParcelable(KEY_RESULT, mResult);
        outState.putParcelable(KEY_CACHE_HELPER, mCacheHelper);
    }

    @CallSuper
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling with interruption stops background work once the fragment is gone for good;
        // since the instance is retained, this does not happen on rotation.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    @NonNull
    public final RequestCallback<T> getCallback() {
        if (mCallback == null) {
            // mCallback is set in onCreate from arguments that onAttach has checked, so null here
            // means it was used before onCreate.
            throw new AssertionError("cannot be null");
        }
        return mCallback;
    }

    /**
     * This delivers the response to the fragment.
     */
    private void deliverResponse() {
        // Order matters: onRequestFinished is called before deliverResult, and the fragment removes
        // itself only after both calls, so it runs once per response.
        getCallback().onRequestFinished(requireActivity());
        logResponseErrors(mResponse);
        getCallback()
                .deliverResult(requireActivity(), mResponse, mResult, mCacheHelper.isCachedDataAvailable.get());

        // Removing the fragment frees its tag, so show can start the same request again
        // afterwards.
        requireFragmentManager().beginTransaction().remove(this).commit();
    }

    private void logResponseErrors(@NonNull final ApiResponse response) {
        // Diagnostic logging runs only when the application implements LevelUpApplicationMarker.
        if (!(requireContext().getApplicationContext() instanceof LevelUpApplicationMarker)) {
            return;
        }

        FormatUtils.log("Delivering response from LevelUpWorkerFragment for %s to %s",
                mRequestMethod,
                mRequestUrl);

        if (UNRECOVERABLE_ERRORS.contains(response.errorCode)) {
            FormatUtils.log("Unexpected error with LevelUp API request/response"
                         + " in %s; status %s",
                         requireActivity().getClass().getName(),
                         response.errorCode.toString());
        }
    }

    /**
     * Returns a two-element array: index 0 is the ApiResponse and index 1 is the parsed result, or
     * null when parsing failed.
     */
    final class RequestTask extends AsyncTask<ApiRequest, Void, Object[]> {

        private final Context context;

        private RequestTask() {
            // Keeps the application context, not the activity, because the task can outlive an
            // activity across rotation.
            context = requireContext().getApplicationContext();
        }

        @Override
        protected Object[] doInBackground(final ApiRequest... params) {
            return performRequest(params);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(final Object[] result) {
            // The result is always stored; it is delivered now only if the fragment is resumed,
            // otherwise onResume delivers it later.
            super.onPostExecute(result);

            mResponse = (ApiResponse) result[0];
            mResult = (T) result[1];

            if (isResumed()) {
                deliverResponse();
            }
        }

        /**
         * Runs on a background thread: it checks the cache, sends the request, parses the response
         * and records the update time, in that order.
         */
        private Object[] performRequest(final ApiRequest... params) {
            final ApiRequest request = params[0];
            final CacheQuery cacheHelper = mCacheHelper;
            final Uri updateUri = cacheHelper.contentUri;

            Cursor updateCursor = null;

            // Check whether cached data already exists for the update URI.
            if (updateUri != null) {
                try {
                    updateCursor = context.getContentResolver().query(cacheHelper.contentUri, null,
                            cacheHelper.selection, cacheHelper.selectionArgs, null);
                    // The cached-data flag is set before the network call, so onResult learns
                    // whether stale data was already on screen.
                    cacheHelper.isCachedDataAvailable.set(updateCursor.getCount() > 0);
                } finally {
                    if (updateCursor != null) {
                        updateCursor.close();
                    }
                }
            }

            ApiResponse result =
                    NetworkClient.getInstance(context)
                            .send(request);
            Parcelable parsedResponse = null;

            try {
                // If parsing throws RequestFailedException, the response it carries is delivered
                // with a null result and no update time is recorded.
                parsedResponse = getCallback().<RequestFailedException>parseResponseSafely(context, result);

                // Record when the cached data at the update URI was last refreshed.
                final CacheQuery resultCacheHelper = mCacheHelper;
                // The last-update row is written only after a successful parse, so a failed
                // response never marks the cache as fresh.
                if (resultCacheHelper.contentUri != null) {
                    ProviderValuesUtils.updateOrInsert(context,
                            LastUpdatesContract.getContentUri(context),
                            LastUpdatesContract.toContentValues(resultCacheHelper.contentUri,
                                    resultCacheHelper.selection, resultCacheHelper.selectionArgs,
                                    new Date()),
                            "content_id");
                }
            } catch (final RequestFailedException e) {
                result = e.response;
            }

            final Object[] ret = { result, parsedResponse };

            return ret;
        }
    }
}
