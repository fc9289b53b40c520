package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.order.LocationApiRepository;

/**
 * A use case that will return the {@link LocationList} for the specified locations key.
 */
public final class LocationListObservable extends SubscribableUseCase<LocationList> {

    /**
     * Requests are delegated to this repository. No caching or transformation happens here.
     */
    private final LocationApiRepository locationRepository;
    /**
     * Forwarded unchanged to fetchLinkedLocations, and it decides which linked locations are
     * returned.
     */
    private final String locationKey;

    /**
     * Create a {@link LocationListObservable}.
     *
     * @param locationRepository a repository for interacting with locations
     * @param locationKey a unique identifier providing the backend locations endpoint
     */
    public LocationListObservable(final LocationApiRepository locationRepository,
                                  final String locationKey) {
        this.locationRepository = locationRepository;
        this.locationKey = locationKey;
    }

    @Override
    protected final rx.Observable<LocationList> createObservable() {
        // A new observable comes from the repository on every call, so each subscription can start
        // a new fetch.
        return locationRepository.fetchLinkedLocations(locationKey);
    }
}
