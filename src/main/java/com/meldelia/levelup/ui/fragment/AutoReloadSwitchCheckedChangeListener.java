package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Handles toggling details when the auto-reload item is turned off/on.
 */
final class AutoReloadSwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The fragment on which we modify the switch and container.
     *
     * @see #onCheckedChanged(CompoundButton, boolean)
     */
    private final SelectPaymentPreferenceAutoReloadFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    /* package */AutoReloadSwitchCheckedChangeListener(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCheckedChanged(@NonNull final CompoundButton compoundButton, final boolean checked) {
        // Keeps the fragment's switch in step with the state reported here, in case the event came
        // from a different button.
        mFragment.autoReloadSwitch.setChecked(checked);
        // The details container is shown only while checked; GONE also removes it from layout, so
        // hidden details take no space.
        mFragment.autoReloadContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
