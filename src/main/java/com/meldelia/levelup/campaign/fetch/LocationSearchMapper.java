/*
 * Turns each geocoded location into a nearby-locations fetch, using the search use case's
 * repository and request ID. It runs inside flatMap, so it returns an observable rather than a
 * value.
 */
package com.meldelia.levelup.campaign.fetch;

import android.location.Location;

/**
 * Fetches the locations near a geocoded location.
 */
final class LocationSearchMapper implements rx.functions.Func1 {
    private final SearchLocationsUseCase search;

    LocationSearchMapper(SearchLocationsUseCase searchLocationsUseCase) {
        this.search = searchLocationsUseCase;
    }

    @Override
    public final Object call(Object r) {
        return this.search.repository.fetchNearbyLocations(this.search.requestId, (Location) r);
    }
}
