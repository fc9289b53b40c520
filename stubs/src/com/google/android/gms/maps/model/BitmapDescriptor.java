// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor): the SDK is not
// available here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

/**
 * The image of a marker: a drawable resource, a bitmap, or the default marker when neither.
 */
public final class BitmapDescriptor {

    /**
     * The drawable resource, or 0.
     */
    @DrawableRes
    private final int resourceId;

    /**
     * The bitmap, or null.
     */
    @Nullable
    private final Bitmap bitmap;

    /**
     * @param resourceId the drawable resource, or 0.
     * @param bitmap the bitmap, or null.
     */
    BitmapDescriptor(@DrawableRes final int resourceId, @Nullable final Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * @return the drawable resource, or 0.
     */
    @DrawableRes
    public int getResourceId() {
        return resourceId;
    }

    /**
     * @return the bitmap, or null.
     */
    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return true for the default marker image.
     */
    public boolean isDefaultMarker() {
        return resourceId == 0 && bitmap == null;
    }
}
