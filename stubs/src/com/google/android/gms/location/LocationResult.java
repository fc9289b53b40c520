// Stand-in for Google Play services location (com.google.android.gms.location.LocationResult):
// the SDK is not available here.
package com.google.android.gms.location;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A batch of locations, oldest first.
 */
public final class LocationResult {

    /**
     * The locations, oldest first.
     */
    @NonNull
    private final List<Location> locations;

    /**
     * @param locations the locations, oldest first.
     */
    private LocationResult(@NonNull final List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    /**
     * @param locations the locations, oldest first.
     * @return the result.
     */
    @NonNull
    public static LocationResult create(@NonNull final List<Location> locations) {
        return new LocationResult(locations);
    }

    /**
     * @return the locations, oldest first.
     */
    @NonNull
    public List<Location> getLocations() {
        return locations;
    }

    /**
     * @return the newest location, or null if there is none.
     */
    @Nullable
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
