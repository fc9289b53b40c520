package com.meldelia.levelup.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Reads and writes values in the app's private shared preferences file. The whole file is cleared
 * on log out.
 */
public final class PreferenceStore {

    /**
     * Name of the shared preferences file.
     */
    @NonNull
    public static final String PREFERENCES_NAME = "com.meldelia.levelup.core.storage_preferences";

    /**
     * Get a boolean preference.
     *
     * @param context the context.
     * @param key the preference key.
     * @param defaultValue the value to return when the key is not stored.
     * @return the stored value or {@code defaultValue}.
     */
    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Store a boolean preference.
     *
     * @param context the context.
     * @param key the preference key.
     * @param value the value to store.
     */
    public static void putBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Get a string preference.
     *
     * @param context the context.
     * @param key the preference key.
     * @param defaultValue the value to return when the key is not stored.
     * @return the stored value or {@code defaultValue}.
     */
    @Nullable
    public static String getString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Store a string preference.
     *
     * @param context the context.
     * @param key the preference key.
     * @param value the value to store.
     */
    public static void putString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * @param context the context.
     * @return the app's private shared preferences.
     */
    @NonNull
    private static SharedPreferences getPreferences(@NonNull final Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private PreferenceStore() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
