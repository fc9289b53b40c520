package com.meldelia.levelup.ui.location;

import android.location.Location;
import android.location.LocationListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Interface for the subset of {@link android.location.LocationManager} that is needed for
 * location reporting.
 */
@Deprecated
public interface LocationSource {

    /**
     * Returns null when no fix is cached for the provider; implementations may also return null
     * when location permission is missing.
     */
    @Nullable
    Location getLastKnownLocation(@NonNull String provider);

    /**
     * Returns true if the requested provider is enabled, false otherwise.
     */
    boolean isProviderEnabled(@NonNull String provider);

    void removeUpdates(@NonNull LocationListener listener);

    /**
     * minTime is the minimum interval between updates in milliseconds; updates go to the listener
     * until removeUpdates is called with it.
     */
    void requestUpdates(
            @NonNull String provider,
            long minTime,
            @NonNull LocationListener listener);
}
