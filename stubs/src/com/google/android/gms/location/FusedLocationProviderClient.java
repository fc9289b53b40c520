// Stand-in for Google Play services location
// (com.google.android.gms.location.FusedLocationProviderClient): the SDK is not available here.
// It answers the location a test gave with setLocation, else the newest last known location of
// the device's LocationManager (its providers as set on the device or by a test); nothing is
// asked over the network.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the location of the device and location updates.
 */
public class FusedLocationProviderClient {

    /**
     * The callbacks registered by all clients, with the handler of their looper.
     */
    private static final Map<LocationCallback, Handler> CALLBACKS = new LinkedHashMap<>();

    /**
     * The location a test gave, or null.
     */
    @Nullable
    private static Location testLocation;

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * @param context a context.
     */
    FusedLocationProviderClient(@NonNull final Context context) {
        final Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    /**
     * Gives the location of the device from now on, e.g. from a test, and tells the registered
     * callbacks.
     *
     * @param location the location, or null to use the device's LocationManager again.
     */
    public static void setLocation(@Nullable final Location location) {
        final List<Map.Entry<LocationCallback, Handler>> callbacks;
        synchronized (CALLBACKS) {
            testLocation = location;
            callbacks = new ArrayList<>(CALLBACKS.entrySet());
        }
        if (location != null) {
            for (final Map.Entry<LocationCallback, Handler> entry : callbacks) {
                deliver(entry.getKey(), entry.getValue(), location);
            }
        }
    }

    /**
     * @return a task whose result is the last known location, or null if none is known.
     */
    @NonNull
    public Task<Location> getLastLocation() {
        return Tasks.forResult(currentLocation());
    }

    /**
     * Registers the callback for location updates; it is told the current location, if known, and
     * each location given later.
     *
     * @param request how often and how precisely locations are asked for.
     * @param callback told the locations.
     * @param looper the looper the callback runs on, or null for the calling thread's.
     * @return a completed task.
     */
    @NonNull
    public Task<Void> requestLocationUpdates(@NonNull final LocationRequest request,
            @NonNull final LocationCallback callback, @Nullable final Looper looper) {
        if (callback == null) {
            throw new NullPointerException("Listener must not be null");
        }
        Looper callbackLooper = looper;
        if (callbackLooper == null) {
            callbackLooper = Looper.myLooper();
            if (callbackLooper == null) {
                throw new IllegalStateException(
                        "Can't create handler inside thread that has not called Looper.prepare()");
            }
        }
        final Handler handler = new Handler(callbackLooper);
        synchronized (CALLBACKS) {
            CALLBACKS.put(callback, handler);
        }
        final Location location = currentLocation();
        if (location != null) {
            deliver(callback, handler, location);
        }
        return Tasks.forResult(null);
    }

    /**
     * Stops the updates of the callback.
     *
     * @param callback the callback registered with requestLocationUpdates.
     * @return a completed task.
     */
    @NonNull
    public Task<Void> removeLocationUpdates(@NonNull final LocationCallback callback) {
        if (callback == null) {
            throw new NullPointerException("Listener must not be null");
        }
        synchronized (CALLBACKS) {
            CALLBACKS.remove(callback);
        }
        return Tasks.forResult(null);
    }

    /**
     * @param callback the callback.
     * @param handler the handler of its looper.
     * @param location the location to tell.
     */
    private static void deliver(@NonNull final LocationCallback callback,
            @NonNull final Handler handler, @NonNull final Location location) {
        handler.post(() -> {
            final boolean registered;
            synchronized (CALLBACKS) {
                registered = CALLBACKS.containsKey(callback);
            }
            if (registered) {
                callback.onLocationResult(
                        LocationResult.create(Collections.singletonList(location)));
            }
        });
    }

    /**
     * @return the location a test gave, else the newest last known location of the device, or
     * null.
     */
    @Nullable
    private Location currentLocation() {
        synchronized (CALLBACKS) {
            if (testLocation != null) {
                return testLocation;
            }
        }
        final LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (final String provider : manager.getProviders(true)) {
            try {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (final SecurityException e) {
                // Without the permission this provider answers nothing.
            }
        }
        return newest;
    }
}
