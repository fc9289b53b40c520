/*
 * Forwards any click on its view to the held auto-reload activity, selecting option index 1, the
 * one after the first-option listener's index 0.
 */
package com.meldelia.levelup.ui.activity;

import android.view.View;

/**
 * Click listener to select the second auto-reload option.
 */

final class AutoReloadSecondOptionListener implements View.OnClickListener {
    private final SelectPaymentPreferenceAutoReloadActivity activity;

    AutoReloadSecondOptionListener(final SelectPaymentPreferenceAutoReloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.selectOption(1);

    }
}
