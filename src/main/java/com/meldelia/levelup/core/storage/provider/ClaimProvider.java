package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * {@link AppUris#CLAIM}
 */
public final class ClaimProvider implements BaseColumns {

    /**
     * Cached URI locked on constant Object[0].
     */
    private static volatile Uri cachedUri;

    /**
     * Lock used for cached URI to prevent filling the cache multiple times
     * in a multi-threaded situation.
     */
    private static final Object[] uriLock = {}; // for sync

    /**
     * Retrieve the CUSTOM content {@link Uri} used to interact with {@link com.meldelia.levelup.core.storage.provider.ClaimProvider}.
     *
     * @param context client {@link android.content.Context}.
     * @return content {@link android.net.Uri}.
     */
    public static Uri getContentUri(final Context context) {
        // Use a volatile variable during double-check locking to ensure
        // that multiple threads see updates atomically. Since Uri is
        // immutable, instances are effectively final once constructed.
        Uri result = cachedUri;
        // After the first call returns, this read always sees the cached URI without taking the
        // lock.
        if (null == result) {
            synchronized (uriLock) {
                result = cachedUri;
                // Re-reading under the lock keeps a single cached instance even when threads race.
                if (null == result) {
                    // Build the URI and store the new value.
                    result = cachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("claims")
                            .build();
                }
            }
        }
        return result;
    }

}
