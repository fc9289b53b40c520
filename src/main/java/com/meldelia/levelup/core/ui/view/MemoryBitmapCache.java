package com.meldelia.levelup.core.ui.view;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A simple, thread safe memory cache for images processed with {@link BitmapSource.NinePatchSlices}.
 */
public final class MemoryBitmapCache implements BitmapCache {
    /** Memory cache. */
    private final static ConcurrentHashMap<String, BitmapSource.NinePatchSlices> cache =
            new ConcurrentHashMap<String, BitmapSource.NinePatchSlices>();

    @Override
    public final void put(final String key, final BitmapSource.NinePatchSlices image) {
        // ConcurrentHashMap rejects null keys and null values with a NullPointerException.
        cache.put(key, image);
    }

    @Override
    public final BitmapSource.NinePatchSlices get(final String key) {
        // Returns null when the key has no entry.
        return cache.get(key);
    }
}
