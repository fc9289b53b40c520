/*
 * Sends the user to the system location source settings, started for a result through the
 * permission prompt fragment so that the result is delivered back to that fragment.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Opens the system location settings.
 */
/* package */ final class LocationSettingsClickListener implements View.OnClickListener {
    @NonNull
    private final LocationsMapPermissionPromptFragment fragment;

    /* package */ LocationSettingsClickListener(
            @NonNull final LocationsMapPermissionPromptFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent =
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 comes back to the fragment's onActivityResult when the user returns from
        // the settings screen.
        fragment.startActivityForResult(intent, 1);
    }
}
