// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate): the SDK is not available
// here.
package com.google.android.gms.maps;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A change of the camera of a map, made by {@link CameraUpdateFactory}.
 */
public final class CameraUpdate {

    /**
     * Computes the new camera position.
     */
    interface Change {

        /**
         * @param current the current position.
         * @param width the width of the map in pixels.
         * @param height the height of the map in pixels.
         * @return the new position.
         */
        @NonNull
        CameraPosition apply(@NonNull CameraPosition current, int width, int height);
    }

    /**
     * The change.
     */
    @NonNull
    private final Change change;

    /**
     * @param change the change.
     */
    CameraUpdate(@NonNull final Change change) {
        this.change = change;
    }

    /**
     * @param current the current position.
     * @param width the width of the map in pixels.
     * @param height the height of the map in pixels.
     * @return the new position.
     */
    @NonNull
    CameraPosition apply(@NonNull final CameraPosition current, final int width,
            final int height) {
        return change.apply(current, width, height);
    }
}
