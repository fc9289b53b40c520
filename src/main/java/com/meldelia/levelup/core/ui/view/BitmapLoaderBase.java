package com.meldelia.levelup.core.ui.view;

import com.meldelia.levelup.core.util.HashUtils;
import com.meldelia.levelup.core.util.ThreadChecks;

import java.util.HashMap;

/**
 * Loads scalable images.
 *
 * <h3>Request Lifecycle</h3>
 * <ol>
 *   <li>A request for a scalable image is created via
 *       {@link com.meldelia.levelup.core.ui.view.BitmapLoaderBase#request}.</li>
 *   <li>If the request can be satisfied from our cache, the
 *       {@link com.meldelia.levelup.core.ui.view.LoadFuture.LoadListener} will be invoked
 *       synchronously on the UI thread.</li>
 *   <li>Otherwise a loader task is started, and a
 *       {@link com.meldelia.levelup.core.ui.view.LoadFuture.LoadListener} is registered to be
 *       notified when the request is completed.</li>
 *   <li>When the request can be satisfied, the listener is invoked on the UI thread, and the
 *       task is cleaned up (all resources used to track the task are deallocated).</li>
 * </ol>
 *
 * @see com.meldelia.levelup.core.ui.view.BitmapSource
 */
public abstract class BitmapLoaderBase implements LoadFuture.LoadOwner {
    /** Bitmap source. */
    final BitmapSource source;

    /** Bitmap cache. */
    final BitmapCache cache;

    /** Maps keys to Bitmap load listeners. */
    /* package */ final HashMap<String, LoadFuture.LoadListener<BitmapSource.NinePatchSlices>>
            listeners;

    /** Maps keys to Bitmap futures. */
    final HashMap<String, LoadFuture<BitmapSource.NinePatchSlices>> pendingFutures;

    /**
     * Instantiate a bitmap loader, using the supplied bitmap source and cache.
     *
     * @param source bitmap source
     * @param cache bitmap cache
     */
    public BitmapLoaderBase(final BitmapSource source,
                                            final BitmapCache cache) {
        // The listeners and pendingFutures maps have no locking; request and prefetch assert that
        // they run on the main thread.
        super();
        listeners = new HashMap<String, LoadFuture.LoadListener<BitmapSource.NinePatchSlices>>();
        this.source = source;
        this.cache = cache;
        pendingFutures = new HashMap<String, LoadFuture<BitmapSource.NinePatchSlices>>();
    }

    protected abstract void cancelTask(String key);

    @Override
    public final void release(final String key) {
        // The listener is removed first, so a load that finishes after this point notifies nobody.
        removeListener(key);
        cancelTask(key);
    }

    /**
     * Request asynchronous loading of a scalable image identified by the given key.
     *
     * @param uniqueId the unique identifier for this resource.
     * @param listener the listener to be notified when the image load is complete.
     * @return a {@link LoadFuture} that can be used to cancel this request.
     */
    public final LoadFuture<BitmapSource.NinePatchSlices> request(
            final String uniqueId,
            final LoadFuture.LoadListener<BitmapSource.NinePatchSlices> listener) {
        // Cache hits call the listener synchronously, on the calling thread.
        ThreadChecks.assertMainThread();

        // Every uniqueId is stored under its SHA-1 hash, so cache and task keys are the hash,
        // never the raw id.
        final String key = HashUtils.hash(uniqueId,
                HashUtils.Algorithm.SHA1);

        final LoadFuture<BitmapSource.NinePatchSlices> future =
                new LoadFuture<BitmapSource.NinePatchSlices>(this, key);
        final BitmapSource.NinePatchSlices checkSlices = cache.get(key);

        if (null != checkSlices) {
            // On a cache hit the returned future is already done, and no task or listener is
            // registered.
            future.setValue(checkSlices);

            if (null != listener) {
                listener.onLoaded(checkSlices);
            }
        } else {
            // Only one future is kept per key; a second request for the same key replaces the
            // earlier one.
            pendingFutures.put(key, future);
            startLoad(uniqueId, key, listener);
        }

        return future;
    }

    /**
     * Begins loading and caching a bitmap if it was not already loaded.
     *
     * @param uniqueId unique ID of the image, used to fetch the image from a remote source.
     */
    public final void prefetch(final String uniqueId) {
        ThreadChecks.assertMainThread();

        final String key =
                HashUtils.hash(uniqueId, HashUtils.Algorithm.SHA1);
        // Passing no listener means only the cache is filled; no future is tracked for this key.
        startLoad(uniqueId, key, null);
    }

    /**
     * Add a load listener for the given request key.
     *
     * @param key request key
     * @param listener load listener
     */
    private void addListener(final String key,
            final LoadFuture.LoadListener<BitmapSource.NinePatchSlices> listener) {
        // A null listener is ignored. A non-null listener replaces any earlier listener for the
        // same key.
        if (null != listener) {
            listeners.put(key, listener);
        }
    }

    protected abstract void startTask(String uniqueId, String key);

    /**
     * Start loading the given unique, with the given key, and notify the given listener.
     *
     * @param uniqueId unique ID of the image, used to fetch the image from a remote source.
     * @param key the cache key.
     * @param listener The LoadListener. May be null.
     */
    private void startLoad(final String uniqueId, final String key,
            final LoadFuture.LoadListener<BitmapSource.NinePatchSlices> listener) {
        // The listener is registered before the task starts, so it is in place when the result
        // arrives.
        addListener(key, listener);
        startTask(uniqueId, key);
    }

    /* package */final void removeListener(final String key) {
        listeners.remove(key);
    }
}
