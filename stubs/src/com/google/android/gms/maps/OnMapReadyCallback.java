// Stand-in for Google Maps (com.google.android.gms.maps.OnMapReadyCallback): the SDK is not
// available here.
package com.google.android.gms.maps;

/**
 * Told when a map is ready.
 */
public interface OnMapReadyCallback {

    /**
     * @param googleMap the map.
     */
    void onMapReady(GoogleMap googleMap);
}
