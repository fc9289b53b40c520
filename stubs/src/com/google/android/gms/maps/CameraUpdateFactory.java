// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdateFactory): the SDK is not
// available here.
package com.google.android.gms.maps;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera changes.
 */
public final class CameraUpdateFactory {

    /**
     * The lowest zoom level.
     */
    static final float MIN_ZOOM = 2.0f;

    /**
     * The highest zoom level.
     */
    static final float MAX_ZOOM = 21.0f;

    /**
     * The width in pixels of the whole world at zoom level 0.
     */
    private static final double WORLD_SIZE = 256.0;

    private CameraUpdateFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param latLng the new centre.
     * @return a change that keeps the zoom.
     */
    @NonNull
    public static CameraUpdate newLatLng(@NonNull final LatLng latLng) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, current.zoom));
    }

    /**
     * @param zoom the new zoom level.
     * @return a change that keeps the centre.
     */
    @NonNull
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(current.target, clampZoom(zoom)));
    }

    /**
     * @param latLng the new centre.
     * @param zoom the new zoom level.
     * @return the change.
     */
    @NonNull
    public static CameraUpdate newLatLngZoom(@NonNull final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, clampZoom(zoom)));
    }

    /**
     * @param bounds the area to show.
     * @param padding the space in pixels left around the area at each edge.
     * @return a change to the highest zoom that shows the whole area, centred.
     */
    @NonNull
    public static CameraUpdate newLatLngBounds(@NonNull final LatLngBounds bounds,
            final int padding) {
        return new CameraUpdate((current, width, height) -> {
            final double usableWidth = Math.max(1, width - 2 * padding);
            final double usableHeight = Math.max(1, height - 2 * padding);
            final LatLng center = bounds.getCenter();
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360.0;
            }
            final double ySpan = Math.abs(mercatorY(bounds.northeast.latitude)
                    - mercatorY(bounds.southwest.latitude));
            final double zoomX = lngSpan <= 0 ? MAX_ZOOM
                    : log2(usableWidth * 360.0 / (lngSpan * WORLD_SIZE));
            final double zoomY = ySpan <= 0 ? MAX_ZOOM
                    : log2(usableHeight * 2.0 * Math.PI / (ySpan * WORLD_SIZE));
            return new CameraPosition(center, clampZoom((float) Math.min(zoomX, zoomY)));
        });
    }

    /**
     * @param latitude a latitude in degrees.
     * @return its Mercator y, in radians.
     */
    private static double mercatorY(final double latitude) {
        final double limited = Math.max(-85.0, Math.min(85.0, latitude));
        final double radians = Math.toRadians(limited);
        return Math.log(Math.tan(Math.PI / 4.0 + radians / 2.0));
    }

    /**
     * @param value a positive number.
     * @return its base-2 logarithm.
     */
    private static double log2(final double value) {
        return Math.log(value) / Math.log(2.0);
    }

    /**
     * @param zoom a zoom level.
     * @return the level within [{@link #MIN_ZOOM}, {@link #MAX_ZOOM}].
     */
    static float clampZoom(final float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
