package com.meldelia.levelup.ui.activity;

import android.location.Location;

/**
 * If the activity has no menu yet, load the nearby locations without a device location.
 */

final class OrderAheadNoLocationAction implements rx.functions.Action1 {

    private final OrderAheadActivity activity;

    OrderAheadNoLocationAction(final OrderAheadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(final Object noLocationResult) {
        if (activity.menu == null) {
            // A null location asks for nearby locations without a device position; the cast picks
            // the device Location type.
            activity.requestNearbyLocations((Location) null);
        }
    }

}
