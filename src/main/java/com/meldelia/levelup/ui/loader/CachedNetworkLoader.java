package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A loader that returns an {@link ApiRequest} and caches the result.
 */
public final class CachedNetworkLoader extends AsyncTaskLoader {

    /**
     * The cached {@link ApiRequest}.
     */
    private final AtomicReference<ApiRequest> mCachedResult = new AtomicReference<>();

    /**
     * Whether or not cached result is available. This also serves as the loader's dirty flag.
     */
    private final AtomicBoolean mHasCachedResult = new AtomicBoolean();

    /**
     * The source of the request.
     */
    private final AbstractRequestFactory mSource;

    /**
     * Constructs a new instance.
     *
     * @param context the {@link android.content.Context}.
     * @param source the source of the request.
     */
    public CachedNetworkLoader(final Context context, final AbstractRequestFactory source) {
        super(context);
        mSource = source;
    }

    @Override
    public final void deliverResult(final Object data) {
        final ApiRequest result = (ApiRequest) data;
        // A delivery that arrives after a reset is dropped, so the cache is not filled.
        if (isReset()) {
            return;
        }
        // The result is cached even when it is not delivered, so the next start can serve it
        // through onLoadInBackground().
        mCachedResult.set(result);
        mHasCachedResult.set(true);
        // The result is passed on to the superclass only while the loader is started.
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    public final void onContentChanged() {
        // The cache is cleared before the superclass handles onContentChanged(), so a stale
        // request is never returned.
        clearCache();
        super.onContentChanged();
    }

    @Override
    public final void onStartLoading() {
        super.onStartLoading();
        // When takeContentChanged() reports a pending change, the cache is cleared so
        // loadInBackground() builds a fresh request.
        if (takeContentChanged()) {
            clearCache();
        }
        forceLoad();
    }

    @Override
    public final void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    public final void onReset() {
        // onStopLoading() runs after the superclass onReset(), then the cache is dropped, so a
        // later start rebuilds.
        super.onReset();
        onStopLoading();
        clearCache();
    }

    /**
     * Uses the request for the stored URI if there is one, otherwise the default request.
     */
    @Override
    public final Object loadInBackground() {
        final AbstractRequestFactory source = mSource;
        final Uri uri = source.uriCache.getUri(source.key);
        final ApiRequest request;
        // With no stored URI, or a stored URI that maps to no request, this falls back to the
        // default request.
        if (uri == null) {
            request = source.getDefaultRequest();
        } else {
            final ApiRequest uriRequest = source.getRequest(uri);
            request = uriRequest == null ? source.getDefaultRequest() : uriRequest;
        }
        return request;
    }

    /**
     * Clears the cached result.
     */
    private void clearCache() {
        mCachedResult.set(null);
        mHasCachedResult.set(false);
    }

    @Override
    public final Object onLoadInBackground() {
        // The flag is checked rather than null, so a null request can also be cached.
        if (mHasCachedResult.get()) {
            return mCachedResult.get();
        } else {
            return super.onLoadInBackground();
        }
    }
}
