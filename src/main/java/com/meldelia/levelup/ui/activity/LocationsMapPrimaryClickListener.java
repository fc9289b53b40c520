/*
 * Handles a button press by asking the owning LocationsMapActivity to collapse its bottom sheet,
 * using the activity reference kept from construction for every click.
 */
package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * An {@link android.view.View.OnClickListener} for a simple button press.
 */
final class LocationsMapPrimaryClickListener
        implements View.OnClickListener {

    private final LocationsMapActivity activity;

    LocationsMapPrimaryClickListener(final LocationsMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@NonNull final View v) {
       activity.collapseBottomSheet();
    }
}
