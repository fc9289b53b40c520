// Stand-in for Google Maps (com.google.android.gms.maps.MapView): the SDK is not available here.
// A plain view that holds a GoogleMap stand-in (markers and camera position); it draws nothing
// and loads no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that shows a map; the host forwards its lifecycle calls to it.
 */
public class MapView extends FrameLayout {

    /**
     * The key of the saved camera latitude.
     */
    private static final String STATE_LATITUDE = "com.google.android.gms.maps.MapView.latitude";

    /**
     * The key of the saved camera longitude.
     */
    private static final String STATE_LONGITUDE =
            "com.google.android.gms.maps.MapView.longitude";

    /**
     * The key of the saved camera zoom.
     */
    private static final String STATE_ZOOM = "com.google.android.gms.maps.MapView.zoom";

    /**
     * Delivers the map on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The map.
     */
    private final GoogleMap map = new GoogleMap(this);

    /**
     * Whether the view was resumed and not paused since.
     */
    private boolean resumed;

    /**
     * @param context the context.
     */
    public MapView(final Context context) {
        super(context);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public MapView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyleAttr the default style attribute.
     */
    public MapView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The callbacks asked for before the view was resumed.
     */
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Delivers the map to the callback on the main thread; as a map renders only while its host is
     * resumed, not before the view is resumed.
     *
     * @param callback told when the map is ready.
     */
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        if (resumed) {
            handler.post(() -> callback.onMapReady(map));
        } else {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * @param savedInstanceState the state saved by {@link #onSaveInstanceState(Bundle)}, or null.
     */
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            map.restoreState(new CameraPosition(
                    new LatLng(savedInstanceState.getDouble(STATE_LATITUDE),
                            savedInstanceState.getDouble(STATE_LONGITUDE)),
                    savedInstanceState.getFloat(STATE_ZOOM)));
        }
    }

    /**
     * Called when the host resumes.
     */
    public void onResume() {
        resumed = true;
        for (final OnMapReadyCallback callback : pendingCallbacks) {
            getMapAsync(callback);
        }
        pendingCallbacks.clear();
    }

    /**
     * Called when the host pauses.
     */
    public void onPause() {
        resumed = false;
    }

    /**
     * Called when the host is destroyed; the markers are dropped.
     */
    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    /**
     * Called when memory is low; there is nothing to free.
     */
    public void onLowMemory() {
        // Nothing is cached.
    }

    /**
     * @param outState the bundle to save the camera position in.
     */
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        final CameraPosition position = map.saveState();
        outState.putDouble(STATE_LATITUDE, position.target.latitude);
        outState.putDouble(STATE_LONGITUDE, position.target.longitude);
        outState.putFloat(STATE_ZOOM, position.zoom);
    }

    /**
     * @return whether the view was resumed and not paused since.
     */
    public boolean isResumed() {
        return resumed;
    }
}
