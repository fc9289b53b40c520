package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.order.OrderAheadRepository;

/**
 * A use case for loading the order ahead configuration.
 */
public final class OrderAheadConfigObservable
        extends SubscribableUseCase<OrderAheadConfiguration> {

    final OrderAheadRepository repository;

    /**
     * Construct a new {@link OrderAheadConfigObservable}.
     *
     * @param repository the repository for order ahead data
     */
    public OrderAheadConfigObservable(final OrderAheadRepository repository) {
        this.repository = repository;
    }

    @Override
    public final rx.Observable<OrderAheadConfiguration> createObservable() {
        // The stored configuration is returned without any network refresh.
        return repository.loadOrderAheadConfiguration();
    }
}
