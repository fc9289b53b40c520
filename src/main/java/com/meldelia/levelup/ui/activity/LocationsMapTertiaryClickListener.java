/*
 * Handles a button press by asking the owning LocationsMapActivity to make sure location
 * permission is in place, using the activity reference kept from construction.
 */
package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * An {@link android.view.View.OnClickListener} for a simple button press.
 */
final class LocationsMapTertiaryClickListener
        implements View.OnClickListener {

    private final LocationsMapActivity activity;

    LocationsMapTertiaryClickListener(final LocationsMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        activity.ensureLocationPermission();
    }
}
