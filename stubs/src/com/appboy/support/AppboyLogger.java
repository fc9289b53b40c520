// Stand-in for the Appboy SDK (com.appboy.support.AppboyLogger): the SDK is not available here.
// It writes to the Android log.
package com.appboy.support;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * The log of the Appboy code.
 */
public final class AppboyLogger {

    /**
     * The prefix of the log tags.
     */
    private static final String TAG_PREFIX = "Appboy.";

    /**
     * The longest tag Android accepts.
     */
    private static final int MAX_TAG_LENGTH = 23;

    private AppboyLogger() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param classForTag the class that logs.
     * @return its log tag, cut to the length Android accepts.
     */
    @NonNull
    public static String getAppboyLogTag(@NonNull final Class<?> classForTag) {
        final String tag = TAG_PREFIX + classForTag.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    /**
     * Logs an error.
     *
     * @param tag the tag.
     * @param msg the message.
     * @param tr the cause.
     * @return the number of bytes written.
     */
    public static int e(@NonNull final String tag, @NonNull final String msg,
            @NonNull final Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
