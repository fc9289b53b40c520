package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Null checks.
 */
public final class NullUtils {

    /**
     * @param value a value that must not be null.
     * @param <T> the type of the value.
     * @return the value.
     * @throws NullPointerException if the value is null.
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable final T value) {
        if (null == value) {
            throw new NullPointerException();
        }
        return value;
    }

    private NullUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
