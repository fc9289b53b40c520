package com.meldelia.levelup.campaign.fetch;

import android.location.Location;

/**
 * Compares distance.
 */
final class DistanceComparator implements rx.functions.Func2<Location, Location, Integer> {

    private final ZoomLevelObservable observable;

    DistanceComparator(final ZoomLevelObservable observable) {
        this.observable = observable;
    }

    @Override
    public final Integer call(final Location location,
                                   final Location t2) {
        // Nearest first. The difference is truncated to whole meters, so locations under one meter
        // apart compare as equal.
        return (int) (observable.currentLocation.distanceTo(location)
                - observable.currentLocation.distanceTo(t2));
    }
}
