// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices):
// the SDK is not available here.
package com.google.android.gms.location;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Gives the location clients.
 */
public final class LocationServices {

    private LocationServices() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param context a context.
     * @return a fused location client.
     */
    @NonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(
            @NonNull final Context context) {
        return new FusedLocationProviderClient(context);
    }
}
