package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.data.order.LocationApiRepository;

/**
 * Use case for a single location fetch.
 */
public final class LocationUseCase extends SubscribableUseCase<Location> {

    /**
     * The repository to request from.
     */
    private final LocationApiRepository repository;

    /**
     * The location's ID.
     */
    private final long locationId;

    public LocationUseCase(final LocationApiRepository repository,
                           final long locationId) {
        this.repository = repository;
        this.locationId = locationId;
    }

    /**
     * Each subscribe reuses this one fetch, because the base class caches the observable it
     * returns.
     */
    @Override
    protected rx.Observable<Location> createObservable() {
        return repository.fetchLocationDetails(locationId);
    }

}
