package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * A use case for placing an order and returning viewable data to render.
 */
public final class OrderViewableObservable
        extends SubscribableUseCase<ApiResult<ViewableOrder>> {

    /**
     * Package-visible so that the mapper classes can fetch the viewable order.
     */
    final OrderAheadRepository repository;

    private final Order order;

    /**
     * Construct a new {@link OrderViewableObservable}.
     *
     * @param repository the repository for order ahead data
     * @param order the order to place
     */
    public OrderViewableObservable(final OrderAheadRepository repository,
                                   final Order order) {
        this.repository = repository;
        this.order = order;
    }

    @Override
    public final rx.Observable<ApiResult<ViewableOrder>> createObservable() {
        // A successful placement is followed by fetching the viewable order. A failed one is
        // wrapped and emitted.
        return repository.placeOrder(order).flatMap(new OrderStatusMapper(this));
    }

}
