/*
 * Forwards any click on its view to the held auto-reload activity, selecting option index 0; the
 * clicked view itself is not read.
 */
package com.meldelia.levelup.ui.activity;

import android.view.View;

/**
 * Click listener to select the first auto-reload option.
 */
final class AutoReloadFirstOptionListener implements View.OnClickListener {
    private final SelectPaymentPreferenceAutoReloadActivity activity;

    AutoReloadFirstOptionListener(final SelectPaymentPreferenceAutoReloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.selectOption(0);

    }
}
