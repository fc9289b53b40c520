/*
 * Sorts Location objects by ascending ID with a single raw Comparator kept in INSTANCE, which the
 * private constructor makes the only instance. Arguments that are not a Location throw
 * ClassCastException.
 */
package com.meldelia.levelup.ui.locations;

import com.meldelia.levelup.core.model.Location;

import java.util.Comparator;

/**
 *Compares two location IDs to each other.
 */
final class LocationIdOrderComparator implements Comparator {

    /** Instance of the comparator */
    static final Comparator INSTANCE = new LocationIdOrderComparator();

    private LocationIdOrderComparator() {
    }

    @Override
    public int compare(final Object lhs, final Object rhs) {
        final Location left = (Location) lhs;
        final Location right = (Location) rhs;

        if (left.getId() == right.getId()) {
            return 0;
        }

        // Unequal IDs give only 1 or -1; for example, IDs 9 and 4 yield 1.
        return left.getId() > right.getId() ? 1 : -1;
    }
}
