/*
 * Base transform whose own transform returns the view state unchanged, plus a shared helper that
 * subclasses use to build location items. When a center is given, the helper attaches the
 * formatted distance from that center.
 */
package com.meldelia.levelup.ui.screen.map.transform;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.MapDistanceCalculator;
import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapItem.LocationItem;

/**
 * Performs an update to the view state of a mapview.
 */
public class MapItemTransform {
    protected static LocationItem createItem(final Location location,
                                             final boolean canFavorite,
                                             final Pair<Double, Double> center,
                                             final MapDistanceCalculator mapResources,
                                             final boolean isFavorite) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        Intrinsics.checkParameterIsNotNull(mapResources, "mapResources");
        String distanceText = null;
        // With no center, the distance text stays null, so the item is built without a distance.
        if (center != null) {
            // The center's latitude and longitude come first, then the location's.
            final float distance = mapResources.distanceBetween(center.getFirst()
                    .doubleValue(), center.getSecond().doubleValue(), location.getLatitude(), location
                    .getLongitude());
            distanceText = mapResources.distanceTextFormatter.formatDistance(distance);
        }

        return new LocationItem(location, isFavorite, canFavorite, distanceText);
    }

    /**
     * Identity transform: it returns the same instance it received, so callers can treat it as a
     * no-op.
     */
    public MapViewState transform(final MapViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        return viewState;
    }
}
