package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.campaign.InputHelper;

/**
 * Shows the keyboard for the fragment's input view while the fragment is resumed and its input
 * text isn't empty.
 */
final class CreditCardAddRunnable implements Runnable {
    @NonNull
    private final AbstractCreditCardAddFragment fragment;

    CreditCardAddRunnable(@NonNull final AbstractCreditCardAddFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void run() {
        // The fragment may have paused before this runs; the keyboard is shown only if it is still
        // resumed and the input already has text.
        if (fragment.isResumed()) {
            if (fragment.cvvField().getText().length() > 0) {
                InputHelper.showKeyboard(fragment.cvvField());
            }
        }
    }
}
