package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment.PreloadConfirmationFragment;

/**
 * Declining the preload sends no request and reports an unsuccessful finish.
 */
final class PreloadCancelListener implements DialogInterface.OnClickListener {
    /**
     * The fragment holding the preload/cancel callbacks.
     */
    private final PreloadConfirmationFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    /* package */PreloadCancelListener(@NonNull final PreloadConfirmationFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final DialogInterface dialog, final int which) {
        // false marks the preload as not done, so the fragment treats it as cancelled.
        mFragment.onPreloadFinished(false);
    }
}
