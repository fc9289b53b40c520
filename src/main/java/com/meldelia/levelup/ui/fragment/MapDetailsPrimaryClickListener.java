/*
 * Forwards a view click to the map details fragment's onCallClicked, holding nothing but the
 * fragment reference.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The call click listener.
 */
/* package */ final class MapDetailsPrimaryClickListener implements View.OnClickListener {
    @NonNull
    private final LocationsMapDetailsFragment fragment;

    /* package */ MapDetailsPrimaryClickListener(
            @NonNull final LocationsMapDetailsFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onCallClicked();
    }
}
