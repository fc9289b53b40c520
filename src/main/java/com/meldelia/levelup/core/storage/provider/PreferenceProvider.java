package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

/**
 * Basic preference provider.
 *
 */
public final class PreferenceProvider implements BaseColumns {

    /**
     * Cached content Uri.
     */
    private static volatile Uri sCachedUri;
    /**
     * A class synchronization lock.
     */
    private static final Object[] LOCK = new Object[0];

    /*
     * Contract
     */

    /**
     * "Key" column.
     */
    public static final String COLUMN_KEY = "key";

    /**
     * "Value" column.
     */
    public static final String COLUMN_VALUE = "value";

    /*
     * Implementation.
     */

    /**
     * Get the content {@link Uri}.
     *
     * @param context a context.
     * @return the content URI for preferences.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri result = sCachedUri;
        if (result == null) {
            synchronized (LOCK) {
                result = sCachedUri;
                if (result == null) {
                    sCachedUri =
                            LevelUpProvider.getBaseUri(context).buildUpon()
                                    .appendPath("preferences").build();
                    result = sCachedUri;
                }
            }
        }
        return result;
    }

    /**
     * Generate a {@link ContentValues} object suitable for inserting into the
     * contract for a given ({@code key}, {@code value}).
     *
     * @param key the preference key.
     * @param value the preference value.
     * @return the generated values.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final String key,
            @NonNull final String value) {
        final ContentValues cv = new ContentValues(2);
        cv.put(PreferenceProvider.COLUMN_KEY, key);
        cv.put(PreferenceProvider.COLUMN_VALUE, value);
        return cv;
    }

}
