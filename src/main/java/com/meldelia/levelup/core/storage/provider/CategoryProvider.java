package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.Category;

/**
 * {@link AppUris#CATEGORY}
 */
public final class CategoryProvider implements BaseColumns {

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
     * Retrieve the CUSTOM content {@link Uri} used to interact with {@link CategoryProvider}.
     *
     * @param context client {@link Context}.
     * @return content {@link Uri}.
     */
    public static Uri getContentUri(final Context context) {
        // Use a volatile variable during double-check locking to ensure
        // that multiple threads see updates atomically. Since Uri is
        // immutable, instances are effectively final once constructed.
        Uri result = cachedUri;
        // The first caller's context builds the URI, and later calls return the cached one.
        if (null == result) {
            synchronized (uriLock) {
                result = cachedUri;
                // The check is repeated under uriLock so only one thread builds the value.
                if (null == result) {
                    // Build the URI and store the new value.
                    result = cachedUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("categories")
                            .build();
                }
            }
        }
        return result;
    }

    /**
     * @param category object to use
     * @return content values
     */
    public static ContentValues toContentValues(final Category category) {
        // Only the id and name columns are written, so the capacity is 2.
        final ContentValues values = new ContentValues(2);
        values.put("id", category.getId());
        values.put("name", category.getName());
        return values;
    }
}
