package com.meldelia.levelup.data.order;

import android.location.Address;

import java.util.List;

import rx.functions.Func1;

/**
 * Passes the geocoder results through as an iterable of addresses.
 */
final class ListCast implements Func1<List<Address>, Iterable<Address>> {

    /**
     * Convenience reference for reuse.
     */
    static final Func1<List<Address>, Iterable<Address>> CAST = new ListCast();

    /**
     * Creates a cast implementation.
     */
    private ListCast() {
        super();
    }

    @Override
    public final Iterable<Address> call(final List<Address> addresses) {
        // Returns the same list without copying; a null list is passed through as is.
        return addresses;
    }
}
