package com.meldelia.levelup.core.util;

import android.os.Looper;

/**
 * Thread assertions.
 */
public final class ThreadChecks {

    /**
     * @throws IllegalStateException if not called on the main thread.
     */
    public static void assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("This method must be called on the main thread");
        }
    }

    private ThreadChecks() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
