/*
 * Forwards each click to the landing page fragment, whichever view it came from; the clicked view
 * is not passed on.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Routes a click to the landing page fragment's location picker action.
 */
final class LandingFirstClickListener
        implements
            View.OnClickListener {

    /**
     * Strong reference, so the fragment stays reachable as long as a view holds this listener.
     */
    @NonNull
    private final AbstractOrderAheadLandingPageFragment fragment;

    LandingFirstClickListener(@NonNull final AbstractOrderAheadLandingPageFragment pFragment) {

        fragment = pFragment;
    }

    @Override
    public final void onClick(final View pV) {
        fragment.onLocationPickerClicked();
    }
}
