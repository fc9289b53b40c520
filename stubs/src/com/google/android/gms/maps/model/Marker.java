// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): the SDK is not available
// here. A marker held by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A marker on a map.
 */
public final class Marker {

    /**
     * Told when the marker is removed.
     */
    public interface RemoveListener {

        /**
         * @param marker the removed marker.
         */
        void onRemoved(@NonNull Marker marker);
    }

    /**
     * Told when the marker is removed, e.g. the map that holds it.
     */
    @Nullable
    private final RemoveListener removeListener;

    /**
     * The position.
     */
    @NonNull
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
     * The object attached by the app, or null.
     */
    @Nullable
    private Object tag;

    /**
     * @param options the settings of the marker.
     * @param removeListener told when the marker is removed, or null.
     */
    public Marker(@NonNull final MarkerOptions options,
            @Nullable final RemoveListener removeListener) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        this.removeListener = removeListener;
    }

    /**
     * Removes the marker from its map.
     */
    public void remove() {
        if (removeListener != null) {
            removeListener.onRemoved(this);
        }
    }

    /**
     * @return the position.
     */
    @NonNull
    public LatLng getPosition() {
        return position;
    }

    /**
     * @param latLng the new position.
     */
    public void setPosition(@NonNull final LatLng latLng) {
        position = latLng;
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
     * @param snippet the snippet, or null.
     */
    public void setSnippet(@Nullable final String snippet) {
        this.snippet = snippet;
    }

    /**
     * @return the image, or null for the default marker.
     */
    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * @param iconDescriptor the image, or null for the default marker.
     */
    public void setIcon(@Nullable final BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    /**
     * @return the object attached by the app, or null.
     */
    @Nullable
    public Object getTag() {
        return tag;
    }

    /**
     * @param tag an object to attach, or null.
     */
    public void setTag(@Nullable final Object tag) {
        this.tag = tag;
    }
}
