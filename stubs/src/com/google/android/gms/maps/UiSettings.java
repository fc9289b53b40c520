// Stand-in for Google Maps (com.google.android.gms.maps.UiSettings): the SDK is not available
// here. It only holds the settings.
package com.google.android.gms.maps;

/**
 * The user-interface settings of a map.
 */
public final class UiSettings {

    /**
     * Whether the my-location button is shown.
     */
    private boolean myLocationButtonEnabled = true;

    /**
     * Whether the map toolbar is shown.
     */
    private boolean mapToolbarEnabled = true;

    /**
     * Whether the user can move the camera with gestures.
     */
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    /**
     * @param enabled whether the my-location button is shown.
     */
    public void setMyLocationButtonEnabled(final boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /**
     * @return whether the my-location button is shown.
     */
    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    /**
     * @param enabled whether the map toolbar is shown.
     */
    public void setMapToolbarEnabled(final boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /**
     * @return whether the map toolbar is shown.
     */
    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    /**
     * @param enabled whether the user can move the camera with gestures.
     */
    public void setAllGesturesEnabled(final boolean enabled) {
        allGesturesEnabled = enabled;
    }

    /**
     * @return whether the user can move the camera with gestures.
     */
    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }
}
