/*
 * Converts the app's own location model into an android.location.Location by copying latitude and
 * longitude, so Android distance methods can be used on it; one shared stateless instance serves
 * every caller.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.Location;

/**
 * Map the immutable structure to something the {@link android.location} APIs can use.
 */
final class AndroidLocationMapper implements rx.functions.Func1<Location, android.location.Location> {

    static final rx.functions.Func1<Location, android.location.Location> INSTANCE =
            new AndroidLocationMapper();

    private AndroidLocationMapper() {
    }

    @Override
    public final android.location.Location call(final Location t) {
        // Only the coordinates are set; every other field keeps the defaults of a new Location.
        final android.location.Location location = new android.location.Location("");
        location.setLatitude(t.getLatitude());
        location.setLongitude(t.getLongitude());
        return location;
    }
}
