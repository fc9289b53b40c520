// Part of the Google Maps stand-in: the map view that MapFragment and SupportMapFragment show,
// with the callbacks asked for before it exists. The SDK is not available here.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The view side of a map fragment, shared by the framework and support-library fragments.
 */
final class MapFragmentViews {

    /**
     * The map view, or null when the fragment has no view.
     */
    private MapView mapView;

    /**
     * Callbacks asked for before the view existed.
     */
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    View onCreateView(final LayoutInflater inflater, final Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        mapView.onCreate(savedInstanceState);
        for (final OnMapReadyCallback callback : pendingCallbacks) {
            mapView.getMapAsync(callback);
        }
        pendingCallbacks.clear();
        return mapView;
    }

    void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        if (mapView != null) {
            mapView.getMapAsync(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    void onSaveInstanceState(final Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }
}
