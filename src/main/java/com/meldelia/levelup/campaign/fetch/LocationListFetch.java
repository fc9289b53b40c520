package com.meldelia.levelup.campaign.fetch;

import android.location.Location;

import com.meldelia.levelup.core.location.LocationRepository.FulfillmentType;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.data.order.LocationApiRepository;

/**
 * Interactor that will fetch {@link LocationList} with the supplied {@link FulfillmentType}.
 */
public final class LocationListFetch extends SubscribableUseCase<LocationList> {
    /**
     * {@link LocationApiRepository} instance to use for fetching from the API.
     */
    private final LocationApiRepository repository;

    /**
     * {@link FulfillmentType} to filter the results by.
     */
    private final FulfillmentType fulfillmentType;

    /**
     * User's current {@link Location}.
     */
    private final Location location;

    /**
     * ID for which to fetch locations.
     */
    private final long id;

    /**
     * Create a {@link LocationListFetch} for the given ID, location and fulfillment type.
     *
     * @param repository The {@link LocationApiRepository} to use to fetch this
     *            {@link LocationList}.
     * @param fulfillmentType {@link FulfillmentType} to filter locations by.
     * @param location Current {@link Location} of the user.
     * @param id ID for which to fetch locations.
     */
    public LocationListFetch(final LocationApiRepository repository,
            final FulfillmentType fulfillmentType,
            final Location location,
            final long id) {
        // All inputs are fixed at construction, so each fetch uses the same id, location and
        // fulfillment type.
        super();
        this.repository = repository;
        this.fulfillmentType = fulfillmentType;
        this.location = location;
        this.id = id;
    }

    @Override
    protected final rx.Observable<LocationList> createObservable() {
        // A new source is built from the stored fields on every call; no result is cached here.
        return repository.fetchNearbyLocationsWithFilter(id, location, fulfillmentType);
    }

}
