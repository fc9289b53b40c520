/*
 * Records the tapped list position on the preload selection fragment so that
 * PreloadSelectionConfirmClickListener can look up the amount at that index.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment;

/**
 * A {@link DialogInterface.OnClickListener} that stores the clicked amount index on a
 * {@link PreloadSelectionFragment}.
 */
/* package */ final class PreloadSelectionItemClickListener
        implements DialogInterface.OnClickListener {
    @NonNull
    private final PreloadSelectionFragment fragment;

    /* package */ PreloadSelectionItemClickListener(
            @NonNull final PreloadSelectionFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Negative which values, which AlertDialog uses for its buttons, leave the stored index
        // unchanged.
        if (which >= 0 && which <= fragment.amounts.length) {
            fragment.selectedIndex = which;
        }
    }
}
