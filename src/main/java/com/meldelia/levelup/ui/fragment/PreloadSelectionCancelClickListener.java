/*
 * Dismisses the preload selection dialog through dismissDialog(false) without applying any choice;
 * the fragment's selectedIndex is left as it is.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment;

/**
 * An {@link DialogInterface.OnClickListener} for canceling preload selection.
 */
/* package */ final class PreloadSelectionCancelClickListener implements DialogInterface.OnClickListener {

    @NonNull
    private final PreloadSelectionFragment fragment;

    /* package */ PreloadSelectionCancelClickListener(@NonNull final PreloadSelectionFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.dismissDialog(false);
    }
}
