package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.campaign.fetch.LocationResult2;

/**
 * If the activity has no menu yet, load the nearby locations for the resolved location.
 */
final class OrderAheadResponseAction implements rx.functions.Action1 {
    private final OrderAheadActivity activity;

    OrderAheadResponseAction(final OrderAheadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(final Object result) {
        // The cast assumes this action is only subscribed to success results; any other type
        // throws ClassCastException.
        final LocationResult2.Success locationResult = (LocationResult2.Success) result;
        // An existing menu means a location was already chosen, so the nearby lookup is skipped.
        if (activity.menu == null) {
            activity.requestNearbyLocations(locationResult.location);
        }
    }
}
