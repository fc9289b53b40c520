// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment): the SDK is not
// available here. A support-library fragment whose view is the MapView stand-in.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that shows a map.
 */
public class SupportMapFragment extends Fragment {

    /**
     * The map view and the callbacks waiting for it.
     */
    private final MapFragmentViews views = new MapFragmentViews();

    /**
     * @return a new map fragment.
     */
    @NonNull
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return views.onCreateView(inflater, savedInstanceState);
    }

    /**
     * Delivers the map to the callback on the main thread once the view exists.
     *
     * @param callback told when the map is ready.
     */
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        views.getMapAsync(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        views.onResume();
    }

    @Override
    public void onPause() {
        views.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        views.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        views.onDestroyView();
        super.onDestroyView();
    }
}
