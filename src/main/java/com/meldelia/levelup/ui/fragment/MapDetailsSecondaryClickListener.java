/*
 * Forwards a view click to the map details fragment's openDirections, holding nothing but the
 * fragment reference.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The directions click listener.
 */
/* package */ final class MapDetailsSecondaryClickListener implements View.OnClickListener {
    @NonNull
    private final LocationsMapDetailsFragment fragment;

    /* package */ MapDetailsSecondaryClickListener(
            @NonNull final LocationsMapDetailsFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.openDirections();
    }
}
