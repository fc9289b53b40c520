/*
 * Orders Location objects by ascending ID through one shared raw Comparator instance. Both
 * arguments are cast to Location, so sorting a list that holds any other type throws
 * ClassCastException.
 */
package com.meldelia.levelup.ui.locations;

import com.meldelia.levelup.core.model.Location;

import java.util.Comparator;

/**
 *Compares two location IDs to each other.
 */
final class LocationIdComparator implements Comparator {

    /** Instance of the comparator */
    static final Comparator INSTANCE = new LocationIdComparator();

    private LocationIdComparator() {
    }

    @Override
    public int compare(final Object lhs, final Object rhs) {
        final Location left = (Location) lhs;
        final Location right = (Location) rhs;

        if (left.getId() == right.getId()) {
            return 0;
        }

        // For IDs 3 and 7 this returns -1, so the location with ID 3 sorts first.
        return left.getId() > right.getId() ? 1 : -1;
    }
}
