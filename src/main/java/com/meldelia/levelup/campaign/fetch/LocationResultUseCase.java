package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.data.order.LocationProvider;

/**
 * Use case for getting location results.
 */
public final class LocationResultUseCase {

    private final LocationProvider repository;

    public LocationResultUseCase(final LocationProvider repository) {
        this.repository = repository;
    }

    /**
     * Observes the user's location, skipping null locations and emitting
     * {@link LocationResult2.Unavailable} when the location permission is denied.
     *
     * @return a stream of location results.
     */
    public rx.Observable<LocationResult2> observe() {
        // The order matters here. Nulls are filtered out before mapping, so Success never wraps a
        // null. Errors are handled last, so a denied permission after some locations still ends
        // the stream with Unavailable.
        return repository.observeLocation()
                .filter(NonNullLocationFilter.INSTANCE)
                .map(LocationToSuccessMapper.INSTANCE)
                .onErrorReturn(ErrorToResultMapper.INSTANCE);
    }

}
