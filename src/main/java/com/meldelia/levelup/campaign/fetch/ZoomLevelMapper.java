/*
 * Turns the distance from the shared current location to one location into a whole-number zoom
 * level: 16 minus log2(distance × 2 / 500), truncated toward zero and returned as a float.
 */
package com.meldelia.levelup.campaign.fetch;

import android.location.Location;

/**
 * Map the distance to the given location to a map zoom level.
 */
final class ZoomLevelMapper implements rx.functions.Func1<Location, Float> {

    private final ZoomLevelObservable observable;

    ZoomLevelMapper(final ZoomLevelObservable observable) {
        this.observable = observable;
    }

    @Override
    public final Float call(final Location t) {
        final double locationDistance = t.distanceTo(observable.currentLocation);
        // Example: 1000 m gives 1000 × 2 / 500 = 4, log2 4 = 2, so 16 − 2 = 14; 700 m gives log2
        // 2.8 ≈ 1.49, and 14.51 truncates to 14.
        return (float) ((int) (ZoomLevelObservable.INITIAL_ZOOM_LEVEL
                - Math.log(locationDistance * ZoomLevelObservable.DIAGONAL_DIVISOR / 500.0)
                / Math.log(ZoomLevelObservable.LOG_BASE_2)));
    }
}
