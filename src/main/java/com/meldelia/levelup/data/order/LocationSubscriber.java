package com.meldelia.levelup.data.order;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.v;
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
        locationProvider.fusedLocationClient.a(new com.google.android.gms.location.u())
                .addOnCompleteListener((OnCompleteListener<Location>) task ->
                        LocationProvider.deliverLocationResult(emitter, task));
        // Cancellation is attached before updates are requested, so unsubscribing always has a way
        // to remove the callback.
        emitter.setCancellation(new LocationUnsubscriber(locationProvider, callback));

        final FusedLocationProviderClient fusedLocationClient = locationProvider.fusedLocationClient;
        final LocationRequest locationRequest = LocationRequest.create();
        LocationRequest.a(10000L);
        locationRequest.b = 10000L;
        if (!locationRequest.d) {
            locationRequest.c = (long) (locationRequest.b / 6.0);
        }
        LocationRequest.a(5000L);
        locationRequest.d = true;
        locationRequest.c = 5000L;
        locationRequest.a = 100;

        // Register the callback for location updates on the main looper.
        Looper looper = Looper.getMainLooper();
        final com.google.android.gms.c.c.ab internalRequest = com.google.android.gms.c.c.ab.a(locationRequest);
        // Falls back to the calling thread's looper, which must already have called
        // Looper.prepare().
        if (looper == null) {
            com.google.android.gms.common.internal.ac.a(Looper.myLooper() != null,
                    "Can't create handler inside thread that has not called Looper.prepare()");
            looper = Looper.myLooper();
        }
        // The simple class name is the listener key. LocationUnsubscriber builds the same key, so
        // that removal finds this registration.
        final String simpleName = LocationCallback.class.getSimpleName();
        com.google.android.gms.common.internal.ac.a(callback, "Listener must not be null");
        com.google.android.gms.common.internal.ac.a(looper, "Looper must not be null");
        com.google.android.gms.common.internal.ac.a((Object) simpleName, "Listener type must not be null");
        final com.google.android.gms.common.api.internal.h<LocationProvider.LocationUpdateCallback> holder =
                new com.google.android.gms.common.api.internal.h<>(looper, callback, simpleName);

        // Registers the callback for repeated updates; it stays registered until cancel() removes
        // it.
        fusedLocationClient.a(new v(holder, internalRequest, holder),
                new com.google.android.gms.location.w(fusedLocationClient, holder.b));
    }
}
