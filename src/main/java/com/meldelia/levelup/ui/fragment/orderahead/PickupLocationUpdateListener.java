package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;

import rx.functions.Action1;

/**
 * Error handler for the pickup picker's location stream; it ignores the error and still fetches
 * locations.
 */
final class PickupLocationUpdateListener implements Action1<Throwable> {

    @NonNull
    private final AbstractPickupLocationPickerFragment fragment;

    /**
     * The Throwable is neither inspected nor logged.
     */
    @Override
    public final void call(final Throwable pI) {
        fragment.fetchLocations();
    }

    PickupLocationUpdateListener(@NonNull final AbstractPickupLocationPickerFragment pFragment) {

        fragment = pFragment;
    }
}
