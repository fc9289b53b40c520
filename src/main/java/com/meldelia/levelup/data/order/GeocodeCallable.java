package com.meldelia.levelup.data.order;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Geocodes an address.
 */
final class GeocodeCallable implements Callable<List<Address>> {

    /**
     * The Geocoder to use when geocoding.
     */
    private final Geocoder geocoder;

    /**
     * The address to geocode.
     */
    private final String locationName;

    /**
     * The maximum number of results to return.
     */
    private final int maxResults;

    /**
     * Creates a new Callable for fetching geocoded address.
     *
     * @param geocoder     the geocoder to geocode with.
     * @param locationName the address to geocode.
     */
    GeocodeCallable(final Geocoder geocoder, final String locationName) {
        super();
        this.geocoder = geocoder;
        this.locationName = locationName;
        // Fixed at 1, so the geocoder returns at most one match.
        this.maxResults = 1;
    }

    @Override
    public final List<Address> call() throws IOException {
        // Runs inside fromCallable, so an IOException reaches subscribers as onError rather than
        // being thrown to the caller.
        return geocoder.getFromLocationName(locationName, maxResults);
    }
}
