// Stand-in for Google Maps (com.google.android.gms.maps.MapsInitializer): the SDK is not available
// here. There is nothing to load.
package com.google.android.gms.maps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/**
 * Prepares the map classes.
 */
public final class MapsInitializer {

    private MapsInitializer() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param context a context.
     * @return {@link ConnectionResult#SUCCESS}.
     */
    public static synchronized int initialize(@NonNull final Context context) {
        return ConnectionResult.SUCCESS;
    }
}
