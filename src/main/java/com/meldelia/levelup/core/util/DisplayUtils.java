package com.meldelia.levelup.core.util;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Screen density helpers.
 */
public final class DisplayUtils {

    /**
     * @param context the context.
     * @param factor the factor.
     * @return the display density scale times the factor.
     */
    public static float scale(@NonNull final Context context, final float factor) {
        return context.getResources().getDisplayMetrics().density * factor;
    }

    private DisplayUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
