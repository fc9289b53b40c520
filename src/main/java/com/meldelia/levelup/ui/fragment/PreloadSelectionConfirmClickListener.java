/*
 * Applies the amount at the dialog's selectedIndex according to its PreloadMode. The two auto
 * reload modes write the value into the SelectPaymentPreferenceAutoReloadFragment found through
 * the activity. PRELOAD instead opens a PreloadConfirmationFragment with the value and the
 * merchant ID.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadConfirmationFragment;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment;

/**
 * Applies the amount selected in a {@link PreloadSelectionFragment} according to its mode.
 */
/* package */ final class PreloadSelectionConfirmClickListener
        implements DialogInterface.OnClickListener {
    @NonNull
    private final PreloadSelectionFragment fragment;

    /* package */ PreloadSelectionConfirmClickListener(
            @NonNull final PreloadSelectionFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The target fragment is looked up from the hosting activity on every click rather than
        // held by this listener.
        final SelectPaymentPreferenceAutoReloadFragment autoReloadFragment =
                SelectPaymentPreferenceAutoReloadFragment.fromActivity(
                        fragment.requireActivity());

        // selectedIndex must be below amounts.length, or this throws
        // ArrayIndexOutOfBoundsException; PreloadSelectionItemClickListener sets it from list
        // taps.
        final MonetaryValue value = fragment.amounts[fragment.selectedIndex];
        switch (fragment.mode) {
            case AUTO_RELOAD:
                autoReloadFragment.setAmount(value);
                break;
            case AUTO_RELOAD_THRESHOLD:
                autoReloadFragment.setThresholdAmount(value);
                break;
            case PRELOAD:
                final int merchantId = fragment.merchantId;
                final String tag = PreloadConfirmationFragment.class.getName();
                final FragmentManager fragmentManager = fragment.requireFragmentManager();
                // A confirmation already showing under the same tag blocks a second one, e.g.
                // after a double tap.
                if (null == fragmentManager.findFragmentByTag(tag)) {
                    final PreloadConfirmationFragment confirmationFragment =
                            new PreloadConfirmationFragment();
                    confirmationFragment.populateArguments(new Bundle(), value, merchantId);
                    confirmationFragment.show(fragmentManager, tag);
                }
                break;
            // Any other mode does nothing.
            default:
                break;
        }
    }
}
