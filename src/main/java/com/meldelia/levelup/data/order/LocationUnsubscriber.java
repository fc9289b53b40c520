package com.meldelia.levelup.data.order;

import com.google.android.gms.location.FusedLocationProviderClient;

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
        // Must be the callback registered in LocationSubscriber, or removal will not find the
        // listener.
        fusedLocationClient.removeLocationUpdates(callback);

        // The observer is cleared after the removal request, so any result still in flight is
        // dropped by the null check in onLocationResult.
        callback.observer = null;
    }
}
