/*
 * Handles a button press by asking the owning LocationsMapActivity to expand its search view,
 * using the activity reference kept from construction.
 */
package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * An {@link android.view.View.OnClickListener} for a simple button press.
 */
final class LocationsMapSecondaryClickListener
    implements View.OnClickListener {

    private final LocationsMapActivity activity;

    LocationsMapSecondaryClickListener(final LocationsMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        activity.expandSearchView();
    }
}
