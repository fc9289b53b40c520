package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.data.order.LocationApiRepository;

import java.io.IOException;

/**
 * Use case for searching for nearby locations with a query.
 */
public final class SearchLocationsUseCase extends SubscribableUseCase<LocationList> {

    /**
     * Package-visible so that LocationSearchMapper can use the repository and request ID.
     */
    final LocationApiRepository repository;

    final long requestId;

    private final String query;

    /**
     * Constructor.
     *
     * @param repository the repository to request from
     * @param requestId the Request id
     * @param query the search query
     */
    public SearchLocationsUseCase(final LocationApiRepository repository,
                                  final long requestId,
                                  final String query) {
        this.repository = repository;
        this.requestId = requestId;
        this.query = query;
    }

    @Override
    protected rx.Observable<LocationList> createObservable() {
        // The address is geocoded, then turned into a Location, then used for a nearby search.
        return repository.geocodeAddress(query)
                .map(new GeocodedLocationMapper(this))
                .flatMap(new LocationSearchMapper(this))
                .switchIfEmpty(rx.Observable.error(new IOException(FormatUtils.format("No search results found for query: %s", query))));
    }

}
