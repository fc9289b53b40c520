package com.meldelia.levelup.data.order;

import com.google.android.gms.common.api.internal.aj;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;

import rx.functions.Cancellable;

/**
 * Removes location updates when the subscription is cancelled.
 */
final class LocationUnsubscriber implements Cancellable {

    /** Receive and hand off the location results. */
    private final LocationProvider.LocationUpdateCallback callback;

    /** Provides access to location data. */
    private final LocationProvider provider;

    /**
     * @param provider {@link LocationProvider} to use for cleanup.
     * @param callback the callback to use when handling location callbacks.
     */
    LocationUnsubscriber(final LocationProvider provider, final LocationProvider.LocationUpdateCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        final LocationProvider locationProvider = provider;
        final LocationProvider.LocationUpdateCallback callback = this.callback;
        final FusedLocationProviderClient fusedLocationClient = locationProvider.fusedLocationClient;
        // Must match the key used when registering in LocationSubscriber, or removal will not find
        // the listener.
        final String simpleName = LocationCallback.class.getSimpleName();
        com.google.android.gms.common.internal.ac.a(callback, "Listener must not be null");
        com.google.android.gms.common.internal.ac.a((Object) simpleName, "Listener type must not be null");
        com.google.android.gms.common.internal.ac.a(simpleName, "Listener type must not be empty");

        fusedLocationClient
                .a(new com.google.android.gms.common.api.internal.h.a_2(callback, simpleName))
                .a(new aj());

        // The observer is cleared after the removal request, so any result still in flight is
        // dropped by the null check in onLocationResult.
        callback.observer = null;
    }
}
