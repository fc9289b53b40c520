package com.meldelia.levelup.data.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.List;

import rx.Emitter;
import rx.Observable;

/**
 * Provides access to location data using the fused location provider API.
 */
public final class LocationProvider {

    /**
     * Collection of permission strings used for location access.
     */
    public static final List<String> LOCATION_PERMISSIONS = Arrays.asList(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION);

    /** Provides access to the user's location. */
    final FusedLocationProviderClient fusedLocationClient;

    /**
     * Checks whether the location permissions are granted.
     */
    final PermissionChecker permissionChecker;

    /**
     * @param permissionChecker   used to check permission.
     * @param fusedLocationClient used to access location data.
     */
    public LocationProvider(
            final PermissionChecker permissionChecker,
            final FusedLocationProviderClient fusedLocationClient
    ) {
        this.permissionChecker = permissionChecker;
        this.fusedLocationClient = fusedLocationClient;
    }

    /**
     * Observe location updates.
     *
     * @return the users location. The stream fails with a {@link PermissionDeniedException} if
     * one of the {@link #LOCATION_PERMISSIONS} was denied.
     */
    @SuppressLint("MissingPermission")
    public final Observable<Location> observeLocation() {
        // LATEST backpressure means a slow subscriber receives only the newest location, and older
        // undelivered ones are dropped.
        return Observable.create(new LocationSubscriber(this), Emitter.BackpressureMode.LATEST);
    }

    /**
     * Delivers the result of a last known location request to {@code emitter}.
     */
    static final void deliverLocationResult(final Emitter<Location> emitter, final Task<Location> task) {
        // The task's result is passed on unchanged, so a request with no last known location can
        // emit null.
        emitter.onNext(task.getResult());
    }

    /**
     * Forwards location results to the current observer.
     */
    static final class LocationUpdateCallback extends LocationCallback {

        /**
         * Used to receive and hand off the location results.
         */
        volatile Emitter<Location> observer;

        @Override
        public final void onLocationResult(final LocationResult result) {
            // The volatile field is read once, so a cancel that clears it between the check and
            // the call cannot cause a null dereference.
            final Emitter<Location> o = observer;
            if (o != null) {
                // Only the most recent location in the batch is forwarded.
                o.onNext(result.getLastLocation());
            }
        }
    }
}
