package com.meldelia.levelup.core.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;

/**
 * Helpers for the {@link Context}s that activities attach.
 */
public final class ContextUtils {

    private ContextUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * Wraps the base context that an activity attaches.
     *
     * @param base the incoming base context.
     * @return a {@link ContextWrapper} around {@code base}.
     */
    @NonNull
    public static Context wrap(@NonNull final Context base) {
        return new ContextWrapper(base);
    }
}
