package com.meldelia.levelup.campaign.fetch;

import android.location.Address;
import android.location.Location;

/**
 * Turns a geocoded {@link Address} into a {@link Location} at its coordinates, for the nearby
 * search of a {@link SearchLocationsUseCase}.
 */
final class GeocodedLocationMapper implements rx.functions.Func1<Address, Location> {

    GeocodedLocationMapper(final SearchLocationsUseCase search) {
        // The use case holds nothing the mapping needs.
    }

    @Override
    public final Location call(final Address address) {
        final Location location = new Location("geocoder");
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        return location;
    }
}
