package com.meldelia.levelup.core.net.error;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * The object an error listed by the server is about (its {@code object} field).
 */
public enum ErrorObject {
    /**
     * An order.
     */
    ORDER;

    @NonNull
    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
