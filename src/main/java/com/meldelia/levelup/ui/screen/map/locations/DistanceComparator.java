package com.meldelia.levelup.ui.screen.map.locations;

import com.meldelia.levelup.core.model.Location;

import java.util.Comparator;

/**
 * Compares two locations by their distance from a reference point, in ascending order.
 */
public final class DistanceComparator<T> implements Comparator<T>
{
    /**
     * The {@link GeoBounds} instance to be used to calculate distances.
     */
    final GeoBounds geoBounds;

    /**
     * The latitude of the point of origin for distance calculations.
     */
    final double latitude;

    /**
     * The longitude of the point of origin for distance calculations.
     */
    final double longitude;

    /**
     * Creates a new comparator.
     * @param geoBounds the geo bounds to be used for calculating the distance.
     * @param latitude latitude of the point of origin
     * @param longitude longitude of the point of origin
     */
    public DistanceComparator(final GeoBounds geoBounds, final double latitude, final double longitude)
    {
        this.geoBounds = geoBounds;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Compares the distances of two locations from the point of origin.
     * @return less than 0 if a is closer, 0 if a and b are equally far, and greater
     * than 0 if b is closer.
     */
    @Override
    public final int compare(final T a, final T b)
    {
        Location aCoord = (Location) a;
        Location bCoord = (Location) b;
        // Each location's distance is computed again on every comparison, so a sort makes about 2
        // n log n distance calls. Elements that are not a Location throw ClassCastException.
        Double aDist = geoBounds.distanceMiles(aCoord.getLatitude(), aCoord.getLongitude(), latitude, longitude);
        Double bDist = geoBounds.distanceMiles(bCoord.getLatitude(), bCoord.getLongitude(), latitude, longitude);
        // Double.compareTo orders NaN after every number and puts -0.0 before 0.0, so the ordering
        // stays consistent for sorting.
        return aDist.compareTo(bDist);
    }
}
