// Stand-in for Google Maps (com.google.android.gms.maps.model.CameraPosition): the SDK is not
// available here.
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;

/**
 * Where the camera of a map looks.
 */
public final class CameraPosition {

    /**
     * The point at the centre of the map.
     */
    @NonNull
    public final LatLng target;

    /**
     * The zoom level.
     */
    public final float zoom;

    /**
     * @param target the point at the centre of the map.
     * @param zoom the zoom level.
     */
    public CameraPosition(@NonNull final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        final CameraPosition other = (CameraPosition) o;
        return target.equals(other.target) && Float.compare(zoom, other.zoom) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * target.hashCode() + Float.floatToIntBits(zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
