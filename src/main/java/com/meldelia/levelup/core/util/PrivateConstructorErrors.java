package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Errors thrown by the private constructors of non-instantiable classes.
 */
public final class PrivateConstructorErrors {

    /**
     * @param type the class that must not be instantiated.
     * @return the error to throw.
     */
    @NonNull
    public static UnsupportedOperationException create(@NonNull final Class<?> type) {
        return new UnsupportedOperationException(
                FormatUtils.format("%s is non-instantiable", type.getName()));
    }

    private PrivateConstructorErrors() {
        throw create(PrivateConstructorErrors.class);
    }
}
