/*
 * Predicate that keeps a location only when its distance from the ZoomLevelObservable's current
 * location, converted to miles by DistanceUnits, is strictly below that observable's radiusMiles,
 * so a point exactly on the radius is dropped.
 */
package com.meldelia.levelup.campaign.fetch;

import android.location.Location;

import com.meldelia.levelup.core.util.DistanceUnits;

/**
 * Filter out locations outside of the allotted radius. (in miles!)
 */
final class WithinRadiusFilter implements rx.functions.Func1<Location, Boolean> {

    private final ZoomLevelObservable observable;

    WithinRadiusFilter(final ZoomLevelObservable observable) {
        this.observable = observable;
    }

    @Override
    public final Boolean call(final Location t) {
        return DistanceUnits.convert(observable.currentLocation.distanceTo(t),
                DistanceUnits.Unit.MILE) < observable.radiusMiles;
    }
}
