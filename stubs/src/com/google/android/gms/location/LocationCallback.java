// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback):
// the SDK is not available here.
package com.google.android.gms.location;

/**
 * Told the locations of location updates.
 */
public abstract class LocationCallback {

    /**
     * @param result the new locations.
     */
    public void onLocationResult(final LocationResult result) {
        // Nothing by default.
    }
}
