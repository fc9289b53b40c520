// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptorFactory): the SDK is
// not available here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param resourceId a drawable resource.
     * @return the image of that resource.
     */
    @NonNull
    public static BitmapDescriptor fromResource(@DrawableRes final int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /**
     * @param image a bitmap.
     * @return the image of that bitmap.
     */
    @NonNull
    public static BitmapDescriptor fromBitmap(@NonNull final Bitmap image) {
        return new BitmapDescriptor(0, image);
    }

    /**
     * @return the default marker image.
     */
    @NonNull
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0, null);
    }
}
