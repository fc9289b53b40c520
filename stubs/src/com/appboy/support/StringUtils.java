// Stand-in for the Appboy SDK (com.appboy.support.StringUtils): the SDK is not available here.
package com.appboy.support;

import android.support.annotation.Nullable;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param reference a string.
     * @return true if it is null, empty or only white space.
     */
    public static boolean isNullOrBlank(@Nullable final String reference) {
        return reference == null || reference.trim().length() == 0;
    }
}
