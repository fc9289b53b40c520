/*
 * Opens a PreloadSelectionFragment dialog for choosing an amount of funds to add. It runs in
 * PRELOAD mode, so on confirm PreloadSelectionConfirmClickListener opens a confirmation dialog
 * instead of setting a value on the host.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadMode;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment;

/**
 * Shows the selection dialog for the preload amount.
 */
/* package */ final class PreloadAmountClickListener implements View.OnClickListener {
    @NonNull
    private final SelectPaymentPreferenceAutoReloadFragment fragment;

    /* package */ PreloadAmountClickListener(@NonNull final SelectPaymentPreferenceAutoReloadFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View v) {
        final PreloadSelectionFragment preloadSelectionFragment =
                new PreloadSelectionFragment();

        // Passes null instead of a current amount, unlike the auto reload listeners, and uses the
        // preload amounts array, the amount format and the add funds button text.
        preloadSelectionFragment.populateArguments(new Bundle(),
                null,
                R.array.levelup_select_payment_preference_auto_reload_preload_amounts,
                R.string.levelup_select_payment_preference_preload_amount_format,
                R.string.levelup_select_payment_preference_preload_custom_add_funds_positive_button,
                fragment.selectedIndex,
                PreloadMode.PRELOAD);

        // The dialog class name is the tag, shared with the auto reload listeners.
        preloadSelectionFragment.show(
                fragment.requireFragmentManager(),
                PreloadSelectionFragment.class.getName());
    }
}
