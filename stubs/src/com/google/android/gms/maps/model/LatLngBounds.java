// Stand-in for Google Maps (com.google.android.gms.maps.model.LatLngBounds): the SDK is not
// available here.
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;

/**
 * A rectangle in latitude and longitude; it crosses the 180th meridian when its west bound is
 * east of its east bound.
 */
public final class LatLngBounds {

    /**
     * The south-west corner.
     */
    @NonNull
    public final LatLng southwest;

    /**
     * The north-east corner.
     */
    @NonNull
    public final LatLng northeast;

    /**
     * @param southwest the south-west corner.
     * @param northeast the north-east corner.
     * @throws IllegalArgumentException if the south bound is north of the north bound.
     */
    public LatLngBounds(@NonNull final LatLng southwest, @NonNull final LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * @return the span of longitude in degrees, in [0, 360).
     */
    double longitudeSpan() {
        final double span = northeast.longitude - southwest.longitude;
        return span >= 0 ? span : span + 360.0;
    }

    /**
     * @return the centre of the rectangle.
     */
    @NonNull
    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0,
                southwest.longitude + longitudeSpan() / 2.0);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        final LatLngBounds other = (LatLngBounds) o;
        return southwest.equals(other.southwest) && northeast.equals(other.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }
}
