package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.data.order.OrderAheadRepository;

import java.util.List;

/**
 * Use case that handles loading the current set of {@link OrderAheadCartItem}s.
 */
public final class OrderAheadCartItemsObservable
        extends SubscribableUseCase<List<OrderAheadCartItem>> {

    /**
     * Package-visible so that code in the same package can reach the repository.
     */
    final OrderAheadRepository orderAheadRepository;

    /**
     * Construct a new {@link OrderAheadCartItemsObservable}.
     *
     * @param orderAheadRepository the repository for order ahead data
     */
    public OrderAheadCartItemsObservable(final OrderAheadRepository orderAheadRepository) {
      this.orderAheadRepository = orderAheadRepository;
    }

    @Override
    public final rx.Observable<List<OrderAheadCartItem>> createObservable() {
        // Returns the repository's observable as is. Empty carts and errors come through
        // unchanged.
        return orderAheadRepository.loadCartItems();
    }
}
