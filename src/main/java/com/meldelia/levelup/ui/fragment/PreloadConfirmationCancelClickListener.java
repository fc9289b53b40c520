package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadConfirmationFragment;

/**
 * Declining the preload sends no request and reports an unsuccessful finish.
 */
final class PreloadConfirmationCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * The fragment holding the preload/cancel callbacks.
     */
    private final PreloadConfirmationFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    /* package */PreloadConfirmationCancelClickListener(@NonNull final PreloadConfirmationFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final DialogInterface dialog, final int which) {
        // The preload is not done; the confirmation closes.
        mFragment.dismiss();
    }
}
