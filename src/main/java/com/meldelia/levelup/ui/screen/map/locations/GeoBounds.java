package com.meldelia.levelup.ui.screen.map.locations;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.meldelia.levelup.core.util.DistanceUnits;
import com.meldelia.levelup.ui.locations.DistanceCalculator;

/**
 * Distance and bounds helpers for the locations map. The Earth is treated as a sphere.
 */
public final class GeoBounds
{
    public static final Companion Companion = new Companion();

    /** Helper to calculate distance between locations */
    private final DistanceCalculator distanceCalculator;

    public final int neighborCount;

    public final int nearbyRadius;

    /**
     * Mean radius of the Earth in miles.
     */
    private static final double EARTH_RADIUS_MILES = 3959.0D;

    /**
     * @param distanceCalculator helps in calculating distances between given locations
     * @param neighborCount the number of neighbors included
     * @param nearbyRadius radius around which locations are retrieved on a map
     */
    public GeoBounds(final DistanceCalculator distanceCalculator, final int neighborCount,
            final int nearbyRadius)
    {
        this.distanceCalculator = distanceCalculator;
        this.neighborCount = neighborCount;
        this.nearbyRadius = nearbyRadius;
    }

    /**
     * Calculates the bounds for a circle of a given radius (in miles) around a given coordinate. Bounding longitudes
     * are wrapped when they cross -180 / 180 degrees longitude.
     * @param latitude The latitude in degrees.
     * @param longitude The longitude in degrees.
     * @param radiusMiles The radius in miles.
     */
    public static LatLngBounds boundsAround(final double latitude, final double longitude, final double radiusMiles)
    {
        final double kRadMax = Math.PI;
        final double kRadMin = -kRadMax;
        final double kPiOverTwo = Math.PI / 2D;
        // Brevity.
        final double r = EARTH_RADIUS_MILES;
        // Angular radius of the circle in radians, e.g. 10 miles / 3959 is about 0.002526 rad
        // (about 0.145 degrees).
        final double dr = radiusMiles / r;

        // LatLng is only a holder for radians here; the result is converted back to degrees by
        // toLatLng.
        LatLng latLng = new LatLng(latitude * Math.PI / 180.0D, longitude * Math.PI / 180.0D);
        final double aLat = latLng.latitude;
        final double aLng = latLng.longitude;

        // The min/max bounds of latitude and longitude, in radians.
        double latMin = aLat - dr;
        double latMax = aLat + dr;
        double lngMin = kRadMin;
        double lngMax = kRadMax;

        // If either latitude bound reaches or passes a pole, the circle contains that pole, so
        // every longitude from -PI to PI is inside it.
        if (!(latMin > -kPiOverTwo && latMax < kPiOverTwo)) {
            // The circle reaches a pole: clamp the latitudes and span every longitude.
            latMin = Math.max(latMin, -kPiOverTwo);
            latMax = Math.min(latMax, kPiOverTwo);
        } else {
            // Half of the circle's longitude span at this latitude: arcsin(sin(dr) / cos(latitude)).
            final double dLng = Math.asin(Math.sin(dr) / Math.cos(aLat));
            lngMin = aLng - dLng;
            // Wrap into [-PI, PI]; after wrapping, lngMin can be greater than lngMax when the box
            // crosses the antimeridian.
            if (lngMin < kRadMin) lngMin += kRadMax * 2D;
            lngMax = dLng + aLng;
            if (lngMax > kRadMax) lngMax -= kRadMax * 2D;
        }

        LatLng min = toLatLng(latMin, lngMin);
        LatLng max = toLatLng(latMax, lngMax);
        // LatLngBounds takes southwest then northeast; a west bound east of the east bound
        // describes a box spanning 180 degrees.
        return new LatLngBounds(min, max);
    }

    /**
     * Calculates the distance between two locations in miles.
     * @param lat1 The latitude of the first location.
     * @param lng1 The longitude of the first location.
     * @param lat2 The latitude of the second location.
     * @param lng2 The longitude of the second location.
     * @return The distance between (lat1, lng1) and (lat2, lng2) in miles.
     */
    public final double distanceMiles(final double lat1, final double lng1, final double lat2, final double lng2)
    {
        // The distance from the calculator is converted to miles by DistanceUnits, so the unit it
        // returns need not be miles.
        return DistanceUnits.convert(distanceCalculator.distanceBetween(lat1, lng1, lat2, lng2),
                DistanceUnits.Unit.MILE);
    }

    /**
     * Converts radians to degrees, e.g. PI/2 becomes 90.
     */
    private static LatLng toLatLng(final double latRadian, final double lngRadian)
    {
        return new LatLng(latRadian * 180.0D / Math.PI, lngRadian * 180.0D / Math.PI);
    }

    public static final class Companion
    {
        private Companion()
        {
        }
    }
}
