package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Gives access to things you need to know about the scans table/class intersection.
 */
public final class ScanColumns implements BaseColumns {
    /**
     * The scanned data.
     * <P>Type: TEXT, not null.</P>
     */
    public static final String DATA = "data";

    /**
     * The cached content URI.
     */
    private static volatile Uri contentUri;

    /**
     * Lock for creating the URI.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Creates the proper cached {@link Uri} for this table.
     *
     * @param context will be used to get the {@link Uri} to build on top of.
     * @return {@link Uri} which can be used for interaction with this table's {@link ContentValues}
     */
    public static Uri getContentUri(final Context context) {
        // Fast path: one volatile read returns the cached URI with no locking.
        Uri returnUri = contentUri;

        if (null != returnUri) {
            return returnUri;
        }

        // Rechecked under the lock so concurrent first callers build the Uri only once.
        synchronized (lock) {
            returnUri = contentUri;
            if (null == returnUri) {
                contentUri = returnUri = LevelUpProvider.getBaseUri(context).buildUpon()
                        .appendPath("scans").build();
            }
        }

        return returnUri;
    }

    /**
     * Converts scanned data to {@link ContentValues}.
     *
     * @param data to convert to {@link ContentValues}
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(final String data) {
        // A single-entry map holding only the data column; a null argument is stored as SQL NULL.
        final ContentValues scansValues = new ContentValues(1);

        scansValues.put(DATA, data);

        return scansValues;
    }
}
