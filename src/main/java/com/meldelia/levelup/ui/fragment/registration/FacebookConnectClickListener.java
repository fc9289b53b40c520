package com.meldelia.levelup.ui.fragment.registration;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Forwards clicks to the fragment's Facebook link submission, ignoring which view was clicked and
 * the fragment's lifecycle state.
 */
final class FacebookConnectClickListener implements View.OnClickListener {

    private final AbstractFacebookLinkFragment fragment;

    /**
     * @param facebookLinkFragment the {@link AbstractFacebookLinkFragment} to direct button clicks
     *        to.
     */
    FacebookConnectClickListener(@NonNull
            final AbstractFacebookLinkFragment facebookLinkFragment) {
        fragment = facebookLinkFragment;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        fragment.submitFacebookLink();
    }
}
