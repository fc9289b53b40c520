/*
 * Immutable value pairing a numeric location id with a Location model, with equality, hashing and
 * text output built from both fields.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.Location;

import kotlin.jvm.internal.Intrinsics;

public final class LocationResult2 {
    final long locationId;
    final Location location;

    public LocationResult2(long locationId, Location location) {
        this.locationId = locationId;
        this.location = location;
    }

    public final int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, then combines it
        // with the location hash as result * 31 + hash, using 0 for a null location.
        int result = (int) (locationId ^ (locationId >>> 32));
        Location location = this.location;
        int hashCode = (location != null ? location.hashCode() : 0);
        return result * 31 + hashCode;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LocationResult2) {
                LocationResult2 orderAheadLocationResult = (LocationResult2) obj;
                // Two instances are equal only when the ids match and the locations are equal by
                // Intrinsics.areEqual, which treats two null locations as equal.
                if ((this.locationId == orderAheadLocationResult.locationId) && Intrinsics.areEqual(this.location, orderAheadLocationResult.location)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String toString() {
        return "LocationResult(locationId=" + this.locationId + ", location=" + this.location + ")";
    }
}
