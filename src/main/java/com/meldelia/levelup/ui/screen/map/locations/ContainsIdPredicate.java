package com.meldelia.levelup.ui.screen.map.locations;

/**
 * Checks if the given locationId is one of the given location IDs
 */
final class ContainsIdPredicate
{
    /**
     * The array is stored as given, not copied.
     */
    final long[] ids;

    ContainsIdPredicate(long[] ids)
    {
        this.ids = ids;
    }

    /**
     * Linear scan, which is cheap for the small favorites list.
     */
    boolean invoke(long locationId)
    {
        for (long id : ids) {
            if (id == locationId) {
                return true;
            }
        }
        return false;
    }
}
