/*
 * Holds one PurchasableRewardsRepository in a public final field that is set once in the
 * constructor and never reassigned.
 */
package com.meldelia.levelup.orderahead.factory;

import com.meldelia.levelup.data.order.PurchasableRewardsRepository;

/**
 * Singular container for a {@link PurchasableRewardsRepository}.
 */
@SuppressWarnings("WeakerAccess")
public final class OrderAheadRepositoryHolder {

    public final PurchasableRewardsRepository repository;

    public OrderAheadRepositoryHolder(final PurchasableRewardsRepository repository) {
        this.repository = repository;
    }
}
