package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * The source of the current time.
 */
public final class Clock {

    /**
     * @return the current time.
     */
    @NonNull
    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    private Clock() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
