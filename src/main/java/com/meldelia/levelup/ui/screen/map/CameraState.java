/*
 * Holds a map camera position as a value: centre latitude and longitude, optional visible bounds
 * and a zoom level. The public constructor applies a bit mask that can drop the given bounds or
 * replace the given zoom, then hands off to the private constructor that stores the fields.
 * equals, hashCode and toString read all four fields in the same order.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraState {

    public final double latitude;
    public final double longitude;
    public final LatLngBounds cameraBounds;
    public final float zoomLevel;

    private CameraState(double latitude,
            double longitude,
            LatLngBounds cameraBounds,
            float zoomLevel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cameraBounds = cameraBounds;
        this.zoomLevel = zoomLevel;
    }

    // Mask bit 4 drops cameraBounds, bit 8 uses the default zoom level of 16
    public CameraState(double latitude, double longitude, LatLngBounds cameraBounds, float zoomLevel, int mask) {
        // Example: mask 12 (4 plus 8) with zoom 10 stores null bounds and zoom 16, while mask 0
        // keeps both arguments as given.
        this(latitude, longitude, (mask & 4) != 0 ? null : cameraBounds, (mask & 8) != 0 ? 16.0f : zoomLevel);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CameraState) {
                CameraState cameraState = (CameraState) obj;
                // Double.compare and Float.compare treat NaN as equal to itself and 0.0 as unequal
                // to -0.0, unlike the == operator. The bounds comparison is null-safe.
                if (Double.compare(this.latitude, cameraState.latitude) != 0 || Double.compare(this.longitude, cameraState.longitude) != 0 || !Intrinsics.areEqual(this.cameraBounds, cameraState.cameraBounds) || Float.compare(this.zoomLevel, cameraState.zoomLevel) != 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, the same
        // folding used for longitude.
        int latitudeHash = (int) (latitudeBits ^ (latitudeBits >>> 32));
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        int positionHash = (latitudeHash * 31) + ((int) (longitudeBits ^ (longitudeBits >>> 32)));
        LatLngBounds latLngBounds = this.cameraBounds;
        return (((positionHash * 31) + (latLngBounds != null ? latLngBounds.hashCode() : 0)) * 31) + Float.floatToIntBits(this.zoomLevel);
    }

    @Override
    public final String toString() {
        return "CameraState(latitude=" + this.latitude + ", longitude=" + this.longitude + ", cameraBounds=" + this.cameraBounds + ", zoomLevel=" + this.zoomLevel + ")";
    }
}
