package com.meldelia.levelup.core.ui.view;

/**
 * A cache for images produced by a {@link BitmapSource}.
 */
public interface BitmapCache {

    /**
     * Add an entry to the cache.
     *
     * @param key cache key
     * @param image {@link com.meldelia.levelup.core.ui.view.BitmapSource} image.
     */
    void put(String key, BitmapSource.NinePatchSlices image);

    /**
     * Get an entry from the cache (if it exists).
     *
     * @param key cache key
     * @return {@link BitmapSource} image, or null if the entry could not be found.
     */
    BitmapSource.NinePatchSlices get(String key);
}
