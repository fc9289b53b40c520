package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.util.UnsupportedOperationExceptions;

/**
 * Gives access to things you need to know about the app table/class intersection.
 */
public final class AppColumns implements BaseColumns {
    /**
     * The cached content URI.
     */
    private static volatile Uri contentUri;

    /**
     * @param context used to access the {@code contentUri}
     * @return the {@code content://} style URL for this table
     */
    public static Uri getContentUri(final Context context) {
        // One volatile read on the fast path before any locking.
        Uri returnUri = contentUri;

        if (null != returnUri) {
            return returnUri;
        }

        // Locks on the class object, so any other code synchronizing on AppColumns.class shares
        // this monitor.
        synchronized (AppColumns.class) {
            returnUri = contentUri;

            if (null == returnUri) {
                contentUri = returnUri = LevelUpProvider.getBaseUri(context)
                        .buildUpon().appendPath("apps").build();
            }
        }

        return returnUri;
    }

    /**
     * Default constructor. Should not be used.
     */
    private AppColumns() {
        // Throws so this holder of statics cannot be instantiated, even by reflection.
        throw UnsupportedOperationExceptions.notCallable(getClass());
    }
}
