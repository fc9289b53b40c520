/*
 * Handles a location lookup result for the pickup location picker: it records the user's location
 * on success, then asks the fragment to fetch locations.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;

import com.meldelia.levelup.campaign.fetch.LocationResult2;

import rx.functions.Action1;

final class PickupLocationResultListener implements Action1<LocationResult2> {

    @NonNull
    private final AbstractPickupLocationPickerFragment fragment;

    PickupLocationResultListener(@NonNull final AbstractPickupLocationPickerFragment pFragment) {

        fragment = pFragment;
    }

    @Override
    public final void call(final LocationResult2 pLocationResult2) {
        final AbstractPickupLocationPickerFragment fragment =
                this.fragment;

        LocationResult2 fix = pLocationResult2;

        if (fix instanceof LocationResult2.Success) {
            // Only the first successful fix is kept; later successes never overwrite an existing
            // userLocation.
            if (fragment.userLocation == null) {
                fragment.userLocation = ((LocationResult2.Success) fix).location;
            }
        }

        // Runs for non-success results too, so locations are fetched with or without a user
        // location.
        fragment.fetchLocations();
    }
}
