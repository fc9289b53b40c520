package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.application.RequestQueueProvider;

/**
 * Image loader constructors.
 */
public final class ImageLoaders {
    /**
     * One static cache shared by every loader these methods create. They all see the same bitmaps
     * for as long as the class is loaded.
     */
    static final ImageLoader.ImageCache bitmapCache = new LruBitmapCache();

    /**
     * Construct a general-purpose image loader for the application.
     *
     * @param context an instance of {@link Context}.
     * @return the image loader.
     */
    public static ImageLoader getImageLoader(
            final Context context) {
        return new ImageLoader(
                getRequestQueue(context), bitmapCache);
    }

    /**
     * Construct a general-purpose volley-based image loader for the application.
     *
     * @param context an instance of {@link Context}.
     * @return the image loader.
     */
    public static ImageLoaderWrapper createVolleyImageLoader(
            final Context context) {
        return new ImageLoaderWrapper(
                context, getRequestQueue(context), bitmapCache);
    }

    /**
     * Get the application's request queue.
     *
     * @param context an instance of {@link Context}.
     * @return the application's request queue.
     */
    public static RequestQueue getRequestQueue(final Context context) {
        final Context appContext = context.getApplicationContext();
        // The cast requires the Application object to implement RequestQueueProvider, else
        // ClassCastException. Every caller therefore gets the same application-wide queue.
        return ((RequestQueueProvider) appContext).getRequestQueue();
    }

    /**
     * A cache for {@link Bitmap} instances.
     */
    private static final class LruBitmapCache implements ImageLoader.ImageCache {

        /**
         * The maximum size of the cache.
         */
        private static final int MAX_CACHE_SIZE = 5 * 1024 * 1024;

        /**
         * The backing cache.
         */
        private final LruCache<String, Bitmap> cache;

        /**
         * Create a new instance and create the backing Cache object.
         */
        private LruBitmapCache() {
            // Created with MAX_CACHE_SIZE, which is 5 * 1024 * 1024 = 5,242,880.
            cache = new LruCache<String, Bitmap>(MAX_CACHE_SIZE) {
                @Override
                protected int sizeOf(final String key, final Bitmap value) {
                    return value.getByteCount();
                }
            };
        }

        @Override
        public Bitmap getBitmap(final String url) {
            // Keys are the cache keys ImageLoader hands in, not necessarily raw URLs.
            return cache.get(url);
        }

        @Override
        public void putBitmap(final String url,
                 final Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }
}
