package com.meldelia.levelup.core.ui.view;

import android.os.AsyncTask;

import com.meldelia.levelup.core.util.ThreadChecks;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps using the {@link com.meldelia.levelup.core.ui.view.BitmapSource} supplied in the
 * constructor, and caches them with the {@link com.meldelia.levelup.core.ui.view.BitmapCache}
 * supplied in the constructor.
 */
public final class AsyncBitmapLoader extends BitmapLoaderBase {
    /**
     * {@link java.util.concurrent.ExecutorService} thread pool that runs the load tasks.
     */
    private ExecutorService executor;

    /** Maps keys to {@link android.os.AsyncTask}s. */
    /* package for synthetic accessor */ final HashMap<String, AsyncTask<Void, Void,
            BitmapSource.NinePatchSlices>> tasks;

    /**
     * The maps here are plain HashMaps with no locking, so they must only be touched from the main
     * thread; AsyncTask runs onCancelled and onPostExecute there.
     */
    public AsyncBitmapLoader(final BitmapSource source, final BitmapCache cache) {
        super(source, cache);

        tasks = new HashMap<String, AsyncTask<Void, Void, BitmapSource.NinePatchSlices>>();
    }

    @Override
    protected final void cancelTask(final String key) {
        // Cancelling a key with no task is a no-op. A task that is already cancelled is still
        // dropped from the map.
        final AsyncTask<Void, Void, BitmapSource.NinePatchSlices> task = tasks.get(key);
        if (null != task) {
            if (!task.isCancelled()) {
                // Passing true interrupts the worker thread if the load is already running.
                task.cancel(true);
            }

            tasks.remove(key);
        }
    }

    @Override
    protected final void startTask(final String uniqueId, final String key) {
        // Must run on the main thread because it reads and writes tasks without synchronization.
        ThreadChecks.assertMainThread();

        // A cancelled task left in the map does not block a new load; it is replaced.
        final AsyncTask<Void, Void, BitmapSource.NinePatchSlices> existingTask = tasks.get(key);
        if (null != existingTask && !existingTask.isCancelled()) {
            // A task is already loading this key.
            return;
        }

        // The task is registered before it starts, so a second request for the same key sees it
        // and returns early.
        final LoadTask task = new LoadTask(key, uniqueId);
        tasks.put(key, task);

        // The pool is created on first use. A cached pool grows a thread per concurrent load and
        // reuses idle ones.
        if (null == executor) {
            executor =
                    Executors.newCachedThreadPool();
        }

        task.executeOnExecutor(executor);
    }

    /**
     * A task that loads a bitmap using the parent's {@link #source} field. It
     * caches to the {@link #cache} and calls {@link #listeners}.
     */
    final class LoadTask extends AsyncTask<Void, Void, BitmapSource.NinePatchSlices> {
        /** Cache key. */
        private final String key;

        /** Unique ID of the resource to load. */
        private final String uniqueId;

        /**
         * Constructor.
         *
         * @param key cache key.
         * @param uniqueId unique ID of the resource to load.
         */
        LoadTask(final String key, final String uniqueId) {
            this.key = key;
            this.uniqueId = uniqueId;
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();

            // make sure to delete our entry so that we can try again later if we are re-requested
            if (tasks.get(key) == this) {
                tasks.remove(key);
            }
        }

        @Override
        protected final BitmapSource.NinePatchSlices doInBackground(
                final Void... args) {
            // Skips the cache and the source entirely if the task was cancelled before it began
            // running.
            if (isCancelled()) {
                return null;
            }

            // The cache is checked again here because another loader may have filled it since
            // request() looked.
            BitmapSource.NinePatchSlices slices = cache.get(key);

            if (null == slices) {
                slices = source.load(uniqueId);
                cache.put(key, slices);
            }

            return slices;
        }

        @Override
        protected final void onPostExecute(
                final BitmapSource.NinePatchSlices slices) {

            // A null result notifies nobody: the future stays not done and any listener stays
            // registered.
            if (null != slices) {
                final LoadFuture.LoadListener<BitmapSource.NinePatchSlices> listener =
                        listeners.get(key);

                final LoadFuture<BitmapSource.NinePatchSlices> future = pendingFutures.get(key);
                if (null != future) {
                    // The value is set only once; a future that is already done keeps its first
                    // value.
                    if (!future.isDone()) {
                        future.setValue(slices);
                    }

                    pendingFutures.remove(key);
                }

                if (null != listener) {
                    listener.onLoaded(slices);
                    // Listeners are single-shot; each one is removed after it has been called.
                    removeListener(key);
                }
            }

            // Always clears the task entry, on success and on a null result alike.
            tasks.remove(key);
        }
    }
}
