package com.meldelia.levelup.core.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.PreferenceProvider;

/**
 * Reads and writes key/value preferences in the {@code preferences} table of the LevelUp content
 * provider. Values are stored as strings. Unlike {@link PreferenceStore}, observers of
 * {@link PreferenceProvider#getContentUri(Context)} are notified of every change.
 */
public final class PreferenceStorage {

    /**
     * Selection for a single key.
     */
    @NonNull
    private static final String KEY_SELECTION = "\"" + PreferenceProvider.COLUMN_KEY + "\" = ?";

    /**
     * Get a string preference.
     *
     * @param context the context.
     * @param key the preference key.
     * @param defaultValue the value to return when the key is not stored.
     * @return the stored value, or {@code defaultValue}.
     */
    @Nullable
    public static String getString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        final Cursor cursor = context.getContentResolver().query(
                PreferenceProvider.getContentUri(context),
                new String[] { PreferenceProvider.COLUMN_VALUE }, KEY_SELECTION,
                new String[] { key }, null);
        String result = defaultValue;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Get a boolean preference. A toggle counts as on until it is turned off, so a key that is
     * not stored reads as {@code true}, as in the preferences migration of the database helper.
     *
     * @param context the context.
     * @param key the preference key.
     * @return the stored value, or {@code true} when nothing is stored.
     */
    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key) {
        final String value = getString(context, key, null);
        return null == value || Boolean.valueOf(value);
    }

    /**
     * Store a string preference, replacing any stored value.
     *
     * @param context the context.
     * @param key the preference key.
     * @param value the value to store.
     */
    public static void putString(@NonNull final Context context, @NonNull final String key,
            @NonNull final String value) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = PreferenceProvider.getContentUri(context);
        if (0 == resolver.update(uri, PreferenceProvider.toContentValues(key, value),
                KEY_SELECTION, new String[] { key })) {
            resolver.insert(uri, PreferenceProvider.toContentValues(key, value));
        }
    }

    /**
     * Store a long preference as a string.
     *
     * @param context the context.
     * @param key the preference key.
     * @param value the value to store.
     */
    public static void putLong(@NonNull final Context context, @NonNull final String key,
            final long value) {
        putString(context, key, Long.toString(value));
    }

    /**
     * Remove a preference.
     *
     * @param context the context.
     * @param key the preference key.
     */
    public static void remove(@NonNull final Context context, @NonNull final String key) {
        context.getContentResolver().delete(PreferenceProvider.getContentUri(context),
                KEY_SELECTION, new String[] { key });
    }

    private PreferenceStorage() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
