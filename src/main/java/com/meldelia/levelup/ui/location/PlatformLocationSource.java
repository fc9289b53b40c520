package com.meldelia.levelup.ui.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.data.order.ContextPermissionChecker;

import java.util.Arrays;
import java.util.List;

/**
 * A {@link LocationSource} that actually gets its updates from the platform.
 *
 * @deprecated See {@link LocationSource}
 */
@Deprecated
final class PlatformLocationSource implements LocationSource {
    /**
     * The location permissions; at least one of them must be granted to use the LocationManager.
     */
    private static final List<String> LOCATION_PERMISSIONS = Arrays.asList(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION);

    /** The Android {@link LocationManager}. */
    private final LocationManager mLocationManager;

    /** Used to check whether a location permission has been granted. */
    private final ContextPermissionChecker mPermissionChecker;

    /**
     * @param context the context
     * @param locationManager location manager
     */
    PlatformLocationSource(@NonNull final Context context,
            @NonNull final LocationManager locationManager) {
        // The manager is kept as given; permission is checked per call, not once at construction.
        mLocationManager = locationManager;
        mPermissionChecker = new ContextPermissionChecker(context);
    }

    /**
     * @see LocationManager#getLastKnownLocation(String)
     */
    @Nullable
    @Override
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation(@NonNull final String provider) {
        // Without either location permission the platform call would throw a SecurityException, so
        // a missing permission reads as no known location.
        if (hasLocationPermission()) {
            return mLocationManager.getLastKnownLocation(provider);
        } else {
            return null;
        }
    }

    /**
     * @see LocationManager#isProviderEnabled(String)
     */
    @Override
    public boolean isProviderEnabled(@NonNull final String provider) {
        // No permission check here: asking whether a provider is enabled does not need location
        // permission.
        return mLocationManager.isProviderEnabled(provider);
    }

    /**
     * @see LocationManager#removeUpdates(LocationListener)
     */
    @Override
    public void removeUpdates(@NonNull final LocationListener listener) {
        // Not guarded by the permission check, so listeners can always be unregistered even after
        // permission is revoked.
        mLocationManager.removeUpdates(listener);
    }

    /**
     * @see LocationManager#requestLocationUpdates(String, long, float, LocationListener)
     */
    @Override
    @SuppressLint("MissingPermission")
    public void requestUpdates(@NonNull final String provider, final long minTime,
            @NonNull final LocationListener listener) {
        // Without permission the request is silently skipped; the listener simply never receives
        // updates.
        if (hasLocationPermission()) {
            // A minimum distance of zero means updates are limited only by minTime, not by how far
            // the device has moved.
            mLocationManager.requestLocationUpdates(
                    provider,
                    minTime,
                    0f, // Minimum distance.
                    listener);
        }
    }

    /**
     * Determine if the app has location permissions.
     *
     * @return {@code true} if any of {@link #LOCATION_PERMISSIONS} are granted, else {@code false}.
     */
    private boolean hasLocationPermission() {
        // Coarse is checked first; either one alone is enough, so the loop stops at the first
        // granted permission.
        for (final String permission : LOCATION_PERMISSIONS) {
            if (mPermissionChecker.checkPermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
