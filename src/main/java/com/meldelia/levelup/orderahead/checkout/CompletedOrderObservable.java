package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * Use case used for fetching a completed order.
 */
public final class CompletedOrderObservable
        extends SubscribableUseCase<ApiResult<CompletedOrder>> {

    private final OrderAheadRepository repository;
    private final String orderId;

    /**
     * Construct a new {@link CompletedOrderObservable}.
     *
     * @param repository the repository for order ahead data
     * @param orderId the id of the completed order to return
     */
    public CompletedOrderObservable(final OrderAheadRepository repository,
                                    final String orderId) {
        this.repository = repository;
        this.orderId = orderId;
    }

    @Override
    public final rx.Observable<ApiResult<CompletedOrder>> createObservable() {
        // The order id is passed through and the API result is emitted unchanged.
        return repository.fetchCompletedOrder(orderId);
    }
}
