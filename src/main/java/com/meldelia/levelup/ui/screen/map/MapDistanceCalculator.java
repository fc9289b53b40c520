/*
 * Wraps a DistanceCalculator and a DistanceTextFormatter so both can be passed around as one
 * object.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.locations.DistanceCalculator;

public final class MapDistanceCalculator {
    /**
     * Public so callers can format a computed distance. This class's own method never uses it.
     */
    public final DistanceTextFormatter distanceTextFormatter;
    private final DistanceCalculator distanceCalculator;

    public MapDistanceCalculator(DistanceCalculator distanceCalculator, DistanceTextFormatter distanceTextFormatter) {
        Intrinsics.checkParameterIsNotNull(distanceCalculator, "distanceCalculator");
        Intrinsics.checkParameterIsNotNull(distanceTextFormatter, "distanceTextFormatter");
        this.distanceCalculator = distanceCalculator;
        this.distanceTextFormatter = distanceTextFormatter;
    }

    /**
     * Passes both coordinate pairs unchanged to the wrapped calculator and returns its result, in
     * whatever units that calculator uses.
     */
    public final float distanceBetween(double latitude1, double longitude1, double latitude2, double longitude2) {
        return this.distanceCalculator.distanceBetween(latitude1, longitude1, latitude2, longitude2);
    }
}
