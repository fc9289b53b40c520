package com.meldelia.levelup.core.util;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Screen density values for image requests.
 */
public final class DensityUtils {

    /**
     * @param requestConfig the configuration of the image request (it holds no density of its own,
     * so the screen's is used).
     * @return the screen density scale as the {@code density} query value of an image request.
     */
    @NonNull
    public static String getDensity(@Nullable final RequestConfig requestConfig) {
        return Float.toString(Resources.getSystem().getDisplayMetrics().density);
    }

    private DensityUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
