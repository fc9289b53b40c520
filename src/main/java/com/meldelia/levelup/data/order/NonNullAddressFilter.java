/*
 * Rx predicate that passes only non-null addresses; geocodeAddress applies its shared instance
 * after taking the first geocoder result.
 */
package com.meldelia.levelup.data.order;

import android.location.Address;

import rx.functions.Func1;

/**
 * Filters out null addresses.
 */
final class NonNullAddressFilter implements Func1<Address, Boolean> {

    /**
     * Stateless, so one instance is shared.
     */
    static final Func1<Address, Boolean> INSTANCE = new NonNullAddressFilter();

    @Override
    public final Boolean call(final Address address) {
        return address != null;
    }

    /**
     * Creates a new filter.
     */
    private NonNullAddressFilter() {
        super();
    }
}
