// Stand-in for Google Maps (com.google.android.gms.maps.MapFragment): the SDK is not available
// here. A framework fragment whose view is the MapView stand-in.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a map.
 */
public class MapFragment extends Fragment {

    /**
     * The map view, or null when the fragment has no view.
     */
    private MapView mapView;

    /**
     * Callbacks asked for before the view existed.
     */
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    /**
     * @return a new map fragment.
     */
    @NonNull
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        mapView.onCreate(savedInstanceState);
        for (final OnMapReadyCallback callback : pendingCallbacks) {
            mapView.getMapAsync(callback);
        }
        pendingCallbacks.clear();
        return mapView;
    }

    /**
     * Delivers the map to the callback on the main thread once the view exists.
     *
     * @param callback told when the map is ready.
     */
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        if (mapView != null) {
            mapView.getMapAsync(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }
}
