/*
 * Opens a PreloadSelectionFragment dialog for choosing the auto reload amount, seeded with the
 * host fragment's current amount and selected index. The dialog runs in AUTO_RELOAD mode, which
 * PreloadSelectionConfirmClickListener uses to write the chosen value back through
 * SelectPaymentPreferenceAutoReloadFragment.setAmount.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadMode;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment;

/**
 * Shows the selection dialog for the auto reload amount.
 */
/* package */ final class AutoReloadAmountClickListener implements View.OnClickListener {
    @NonNull
    private final SelectPaymentPreferenceAutoReloadFragment fragment;

    /* package */ AutoReloadAmountClickListener(@NonNull final SelectPaymentPreferenceAutoReloadFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View v) {
        final PreloadSelectionFragment preloadSelectionFragment =
                new PreloadSelectionFragment();

        // The label format and button strings are the same ones the threshold listener passes;
        // only the current value, the amounts array and the mode differ between the two.
        preloadSelectionFragment.populateArguments(new Bundle(),
                fragment.amount,
                R.array.levelup_select_payment_preference_auto_reload_amounts,
                R.string.levelup_select_payment_preference_preload_auto_reload_label_format,
                R.string.levelup_select_payment_preference_preload_auto_reload_positive_button,
                fragment.selectedIndex,
                PreloadMode.AUTO_RELOAD);

        // The dialog class name is the tag, the same one the threshold and preload amount
        // listeners use.
        preloadSelectionFragment.show(
                fragment.requireFragmentManager(),
                PreloadSelectionFragment.class.getName());
    }
}
