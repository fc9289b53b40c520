package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

/**
 * Loader callbacks that run {@link #load()} on a background thread and hand its result to
 * {@link #onResult(Object)} on the main thread. The loader keeps the result across
 * configuration changes.
 */
public abstract class BackgroundLoaderCallbacks implements LoaderManager.LoaderCallbacks<Object> {

    /**
     * The application context the loader runs with.
     */
    @NonNull
    private final Context mContext;

    /**
     * @param context a context; its application context is kept.
     */
    public BackgroundLoaderCallbacks(@NonNull final Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Produces the value. Runs on a background thread.
     *
     * @return the value.
     */
    public abstract Object load();

    /**
     * Receives the value on the main thread.
     *
     * @param result the value {@link #load()} returned.
     */
    public abstract void onResult(Object result);

    @Override
    public final Loader<Object> onCreateLoader(final int id, final Bundle args) {
        return new ResultLoader(mContext, this);
    }

    @Override
    public final void onLoadFinished(final Loader<Object> loader, final Object data) {
        onResult(data);
    }

    @Override
    public final void onLoaderReset(final Loader<Object> loader) {
        // Nothing is held here.
    }

    /**
     * Loads once through the callbacks' {@link #load()} and keeps the result.
     */
    private static final class ResultLoader extends AsyncTaskLoader<Object> {

        @NonNull
        private final BackgroundLoaderCallbacks mCallbacks;

        private Object mResult;

        ResultLoader(@NonNull final Context context,
                @NonNull final BackgroundLoaderCallbacks callbacks) {
            super(context);
            mCallbacks = callbacks;
        }

        @Override
        public Object loadInBackground() {
            return mCallbacks.load();
        }

        @Override
        public void deliverResult(final Object data) {
            mResult = data;
            super.deliverResult(data);
        }

        @Override
        protected void onStartLoading() {
            if (null != mResult) {
                deliverResult(mResult);
            } else {
                forceLoad();
            }
        }
    }
}
