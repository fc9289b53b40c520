package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Locale;

/**
 * Locale-independent string formatting and diagnostic logging.
 */
public final class FormatUtils {

    /**
     * Tag of the diagnostic log lines.
     */
    private static final String LOG_TAG = "LevelUp";

    /**
     * Formats with {@link Locale#US}, so numbers in URLs, SQL and keys do not change with the
     * device locale.
     *
     * @param format the format string.
     * @param args the format arguments.
     * @return the formatted string.
     */
    @NonNull
    public static String format(@NonNull final String format, final Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * Logs a formatted diagnostic message.
     *
     * @param format the format string.
     * @param args the format arguments.
     */
    public static void log(@NonNull final String format, final Object... args) {
        Log.d(LOG_TAG, format(format, args));
    }

    private FormatUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
