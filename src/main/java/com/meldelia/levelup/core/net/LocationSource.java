package com.meldelia.levelup.core.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Gives the last known location of the device, to sort locations by distance when no current
 * location is known.
 */
public class LocationSource {

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * @param context the context.
     */
    public LocationSource(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the most recent last known location of the enabled providers, or {@code null} if
     * there is none or the location permission is not granted.
     */
    @Nullable
    public Location getLastKnownLocation() {
        final LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null == manager) {
            return null;
        }

        Location best = null;
        try {
            for (final String provider : manager.getProviders(true)) {
                final Location location = manager.getLastKnownLocation(provider);
                if (null != location && (null == best || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (final SecurityException e) {
            best = null;
        }
        return best;
    }
}
