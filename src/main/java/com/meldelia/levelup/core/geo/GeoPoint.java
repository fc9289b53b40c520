package com.meldelia.levelup.core.geo;

import android.support.annotation.NonNull;

/**
 * A point on the Earth, held in both degrees and radians.
 */
public final class GeoPoint {

    /**
     * Smallest latitude, in radians (-90 degrees).
     */
    public static final double MIN_LAT = Math.toRadians(-90d);

    /**
     * Largest latitude, in radians (90 degrees).
     */
    public static final double MAX_LAT = Math.toRadians(90d);

    /**
     * Smallest longitude, in radians (-180 degrees).
     */
    public static final double MIN_LON = Math.toRadians(-180d);

    /**
     * Largest longitude, in radians (180 degrees).
     */
    public static final double MAX_LON = Math.toRadians(180d);

    /**
     * Latitude in radians.
     */
    public final double radLat;

    /**
     * Longitude in radians.
     */
    public final double radLon;

    /**
     * Latitude in degrees.
     */
    public final double degLat;

    /**
     * Longitude in degrees.
     */
    public final double degLon;

    private GeoPoint(final double radLat, final double radLon, final double degLat,
            final double degLon) {
        this.radLat = radLat;
        this.radLon = radLon;
        this.degLat = degLat;
        this.degLon = degLon;
    }

    /**
     * @param latitude the latitude in degrees.
     * @param longitude the longitude in degrees.
     * @return the point.
     * @throws IllegalArgumentException if the coordinates are out of range.
     */
    @NonNull
    public static GeoPoint fromDegrees(final double latitude, final double longitude) {
        final GeoPoint result = new GeoPoint(Math.toRadians(latitude), Math.toRadians(longitude),
                latitude, longitude);
        result.checkBounds();
        return result;
    }

    /**
     * @param latitude the latitude in radians.
     * @param longitude the longitude in radians.
     * @return the point.
     * @throws IllegalArgumentException if the coordinates are out of range.
     */
    @NonNull
    public static GeoPoint fromRadians(final double latitude, final double longitude) {
        final GeoPoint result = new GeoPoint(latitude, longitude, Math.toDegrees(latitude),
                Math.toDegrees(longitude));
        result.checkBounds();
        return result;
    }

    private void checkBounds() {
        if (radLat < MIN_LAT || radLat > MAX_LAT || radLon < MIN_LON || radLon > MAX_LON) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toString() {
        return "GeoPoint(" + degLat + ", " + degLon + ")";
    }
}
