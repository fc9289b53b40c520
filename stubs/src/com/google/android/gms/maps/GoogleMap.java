// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): the SDK is not available here.
// It holds the markers and the camera position of a MapView stand-in and calls the app's
// listeners on the main thread; nothing is drawn and no tiles are loaded.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map: markers, camera position and listeners.
 */
public final class GoogleMap {

    /**
     * Told when a marker is clicked.
     */
    public interface OnMarkerClickListener {

        /**
         * @param marker the clicked marker.
         * @return true if the click was handled.
         */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    /**
     * Told when the info window of a marker is clicked.
     */
    public interface OnInfoWindowClickListener {

        /**
         * @param marker the marker whose info window was clicked.
         */
        void onInfoWindowClick(@NonNull Marker marker);
    }

    /**
     * Told when the camera stopped moving.
     */
    public interface OnCameraIdleListener {

        /**
         * Called when the camera stopped moving.
         */
        void onCameraIdle();
    }

    /**
     * Told when the camera starts moving.
     */
    public interface OnCameraMoveStartedListener {

        /**
         * The user moved the camera with a gesture.
         */
        int REASON_GESTURE = 1;

        /**
         * The map moved the camera on a user action other than a gesture.
         */
        int REASON_API_ANIMATION = 2;

        /**
         * The app moved the camera.
         */
        int REASON_DEVELOPER_ANIMATION = 3;

        /**
         * @param reason one of the REASON constants.
         */
        void onCameraMoveStarted(int reason);
    }

    /**
     * Told when the location of the user changes, while my-location is enabled.
     */
    public interface OnMyLocationChangeListener {

        /**
         * @param location the location of the user.
         */
        void onMyLocationChange(@NonNull Location location);
    }

    /**
     * The view that shows this map, for its size.
     */
    @NonNull
    private final MapView mapView;

    /**
     * Runs the listeners on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The user-interface settings.
     */
    private final UiSettings uiSettings = new UiSettings();

    /**
     * The markers on the map, in the order they were added.
     */
    private final List<Marker> markers = new ArrayList<>();

    /**
     * Removes a marker from {@link #markers}.
     */
    private final Marker.RemoveListener markerRemover = markers::remove;

    /**
     * The camera position.
     */
    @NonNull
    private CameraPosition cameraPosition =
            new CameraPosition(new LatLng(0.0, 0.0), CameraUpdateFactory.MIN_ZOOM);

    /**
     * Whether the location of the user is shown.
     */
    private boolean myLocationEnabled;

    @Nullable
    private OnMarkerClickListener onMarkerClickListener;

    @Nullable
    private OnInfoWindowClickListener onInfoWindowClickListener;

    @Nullable
    private OnCameraIdleListener onCameraIdleListener;

    @Nullable
    private OnCameraMoveStartedListener onCameraMoveStartedListener;

    @Nullable
    private OnMyLocationChangeListener onMyLocationChangeListener;

    /**
     * @param mapView the view that shows the map.
     */
    GoogleMap(@NonNull final MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * @param options the settings of the marker.
     * @return the marker, now on the map.
     */
    @NonNull
    public Marker addMarker(@NonNull final MarkerOptions options) {
        final Marker marker = new Marker(options, markerRemover);
        markers.add(marker);
        return marker;
    }

    /**
     * @return the markers on the map, in the order they were added.
     */
    @NonNull
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /**
     * Removes all markers.
     */
    public void clear() {
        markers.clear();
    }

    /**
     * @return the user-interface settings.
     */
    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * @return the camera position.
     */
    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Moves the camera at once.
     *
     * @param update the change.
     */
    public void moveCamera(@NonNull final CameraUpdate update) {
        changeCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Moves the camera; the stand-in does not animate, so this is the same as
     * {@link #moveCamera(CameraUpdate)}.
     *
     * @param update the change.
     */
    public void animateCamera(@NonNull final CameraUpdate update) {
        changeCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Moves the camera as a user gesture would, e.g. from a test.
     *
     * @param update the change.
     */
    public void moveCameraByGesture(@NonNull final CameraUpdate update) {
        changeCamera(update, OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /**
     * @param update the change.
     * @param reason why the camera moves.
     */
    private void changeCamera(@NonNull final CameraUpdate update, final int reason) {
        final OnCameraMoveStartedListener moveStartedListener = onCameraMoveStartedListener;
        if (moveStartedListener != null) {
            handler.post(() -> moveStartedListener.onCameraMoveStarted(reason));
        }
        cameraPosition = update.apply(cameraPosition, mapView.getWidth(), mapView.getHeight());
        final OnCameraIdleListener idleListener = onCameraIdleListener;
        if (idleListener != null) {
            handler.post(idleListener::onCameraIdle);
        }
    }

    /**
     * @param enabled whether the location of the user is shown.
     */
    public void setMyLocationEnabled(final boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * @return whether the location of the user is shown.
     */
    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Gives the location of the user, e.g. from a test; the listener is told while my-location
     * is enabled.
     *
     * @param location the location of the user.
     */
    public void setMyLocation(@NonNull final Location location) {
        final OnMyLocationChangeListener listener = onMyLocationChangeListener;
        if (myLocationEnabled && listener != null) {
            handler.post(() -> listener.onMyLocationChange(location));
        }
    }

    /**
     * Clicks a marker, e.g. from a test: the marker click listener is told.
     *
     * @param marker a marker of this map.
     * @return whether the listener handled the click.
     */
    public boolean clickMarker(@NonNull final Marker marker) {
        final OnMarkerClickListener listener = onMarkerClickListener;
        return listener != null && listener.onMarkerClick(marker);
    }

    /**
     * Clicks the info window of a marker, e.g. from a test: the info window click listener is
     * told.
     *
     * @param marker a marker of this map.
     */
    public void clickInfoWindow(@NonNull final Marker marker) {
        final OnInfoWindowClickListener listener = onInfoWindowClickListener;
        if (listener != null) {
            listener.onInfoWindowClick(marker);
        }
    }

    /**
     * @param listener the listener, or null for none.
     */
    public void setOnMarkerClickListener(@Nullable final OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * @param listener the listener, or null for none.
     */
    public void setOnInfoWindowClickListener(@Nullable final OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * @param listener the listener, or null for none.
     */
    public void setOnCameraIdleListener(@Nullable final OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /**
     * @param listener the listener, or null for none.
     */
    public void setOnCameraMoveStartedListener(
            @Nullable final OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    /**
     * @param listener the listener, or null for none.
     */
    public void setOnMyLocationChangeListener(
            @Nullable final OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
        // As the SDK's my-location layer does, the device's location, once known, is reported.
        final Location device = LocationServices.getFusedLocationProviderClient(
                mapView.getContext()).getLastLocation().getResult();
        if (device != null) {
            setMyLocation(device);
        }
    }

    /**
     * @return the state to keep across a re-creation of the view.
     */
    @NonNull
    CameraPosition saveState() {
        return cameraPosition;
    }

    /**
     * @param position the camera position kept across a re-creation of the view.
     */
    void restoreState(@NonNull final CameraPosition position) {
        cameraPosition = position;
    }
}
