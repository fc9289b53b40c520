/*
 * Turns the list of fetch results into the locations that were found, dropping results whose
 * location is null because their fetch failed.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the locations that were found.
 */
final class LocationResultsToLocations implements rx.functions.Func1
{
    public static final LocationResultsToLocations INSTANCE = new LocationResultsToLocations();

    @Override
    @SuppressWarnings("unchecked")
    public final Object call(Object o)
    {
        // The interactor applies this after those failed ids are sent off for removal from the
        // favorites.
        List<LocationResult2> locationResults = (List<LocationResult2>) o;
        List<Location> locations = new ArrayList<>();
        for (LocationResult2 result : locationResults) {
            Location location = result.location;
            if (location != null) {
                // Found locations keep the order of the result list.
                locations.add(location);
            }
        }
        return locations;
    }
}
