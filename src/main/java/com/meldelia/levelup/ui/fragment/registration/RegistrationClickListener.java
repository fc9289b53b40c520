/*
 * Click listener that forwards a button click to its AbstractRegistrationFragment's
 * submitRegistration, but only while that fragment is resumed; clicks that arrive while it is
 * paused or stopped are dropped.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.support.annotation.NonNull;
import android.view.View;

final class RegistrationClickListener implements View.OnClickListener {

    private final AbstractRegistrationFragment fragment;

    /**
     * @param registrationFragment the {@link AbstractRegistrationFragment} to direct button clicks
     *        to.
     */
    RegistrationClickListener(@NonNull
            final AbstractRegistrationFragment registrationFragment) {
        super();
        fragment = registrationFragment;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        if (fragment.isResumed()) {
            fragment.submitRegistration();
        }
    }
}
