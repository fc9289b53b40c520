package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Errors for methods that must not be called.
 */
public final class UnsupportedOperationExceptions {

    /**
     * @param type the class whose method must not be called.
     * @return the error to throw.
     */
    @NonNull
    public static UnsupportedOperationException notCallable(@NonNull final Class<?> type) {
        return new UnsupportedOperationException(
                FormatUtils.format("This method must not be called on %s", type.getName()));
    }

    private UnsupportedOperationExceptions() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
