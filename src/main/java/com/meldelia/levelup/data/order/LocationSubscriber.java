package com.meldelia.levelup.data.order;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Requests location updates for a subscriber and removes them when the subscription is
 * cancelled.
 */
final class LocationSubscriber implements Action1<Emitter<Location>> {

    /**
     * Provides access to location data.
     */
    private final LocationProvider provider;

    /**
     * @param provider provides access to location data.
     */
    LocationSubscriber(final LocationProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public final void call(final Emitter<Location> emitter) {
        final LocationProvider locationProvider = provider;
        // Runs before anything is registered, so a denial fails the stream with
        // PermissionDeniedException and leaves no callback behind.
        PermissionsGuard.requirePermissions(locationProvider.permissionChecker, LocationProvider.LOCATION_PERMISSIONS);

        final LocationProvider.LocationUpdateCallback callback;
        callback = new LocationProvider.LocationUpdateCallback();
        // The callback forwards to this emitter until cancellation clears the field.
        callback.observer = emitter;

        // Deliver the last known location first.
        locationProvider.fusedLocationClient.getLastLocation()
                .addOnCompleteListener((OnCompleteListener<Location>) task ->
                        LocationProvider.deliverLocationResult(emitter, task));
        // Cancellation is attached before updates are requested, so unsubscribing always has a way
        // to remove the callback.
        emitter.setCancellation(new LocationUnsubscriber(locationProvider, callback));

        final FusedLocationProviderClient fusedLocationClient = locationProvider.fusedLocationClient;
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Register the callback for location updates on the main looper.
        Looper looper = Looper.getMainLooper();

        // Registers the callback for repeated updates; it stays registered until cancel() removes
        // it. LocationUnsubscriber removes the same callback object.
        fusedLocationClient.requestLocationUpdates(locationRequest, callback, looper);
    }
}
