// Stand-in for Google Maps (com.google.android.gms.maps.model.MarkerOptions): the SDK is not
// available here.
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The settings of a marker to add to a map.
 */
public final class MarkerOptions {

    /**
     * The position, or null before {@link #position(LatLng)}.
     */
    @Nullable
    private LatLng position;

    /**
     * The title, or null.
     */
    @Nullable
    private String title;

    /**
     * The snippet, or null.
     */
    @Nullable
    private String snippet;

    /**
     * The image, or null for the default marker.
     */
    @Nullable
    private BitmapDescriptor icon;

    /**
     * @param latLng the position.
     * @return these options.
     */
    @NonNull
    public MarkerOptions position(@NonNull final LatLng latLng) {
        position = latLng;
        return this;
    }

    /**
     * @param title the title shown in the info window.
     * @return these options.
     */
    @NonNull
    public MarkerOptions title(@Nullable final String title) {
        this.title = title;
        return this;
    }

    /**
     * @param snippet the text shown under the title.
     * @return these options.
     */
    @NonNull
    public MarkerOptions snippet(@Nullable final String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * @param iconDescriptor the image, or null for the default marker.
     * @return these options.
     */
    @NonNull
    public MarkerOptions icon(@Nullable final BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
        return this;
    }

    /**
     * @return the position, or null.
     */
    @Nullable
    public LatLng getPosition() {
        return position;
    }

    /**
     * @return the title, or null.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * @return the snippet, or null.
     */
    @Nullable
    public String getSnippet() {
        return snippet;
    }

    /**
     * @return the image, or null for the default marker.
     */
    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
