/*
 * Submits a payment preference update built from the details fragment's selected type. The request
 * runs in a LevelUpWorkerFragment, and its result goes to SubmitPaymentPreferenceWorkerCallback.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequestFactory;

/**
 * Click listener that submits the selected payment preference.
 */
/* package */ final class PaymentPreferenceSubmitClickListener implements View.OnClickListener {

    @NonNull
    private final SelectPaymentPreferenceDetailsFragment fragment;

    /* package */ PaymentPreferenceSubmitClickListener(@NonNull final SelectPaymentPreferenceDetailsFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View widget) {
        // True only when the selected type is PRELOAD; this is the value that varies between
        // submissions.
        final boolean userExperienceTestFeature =
                fragment.type == PaymentPreferenceType.PRELOAD;

        // The first argument is always false and the third always null here; only the middle flag
        // depends on the selection.
        final PaymentPreference paymentPreference = new PaymentPreference(
                false, userExperienceTestFeature, null);

        // A new RequestConfig and request factory are created on each click, and the fragment must
        // be attached or the require calls throw.
        LevelUpWorkerFragment.show(fragment.requireFragmentManager(),
                new PaymentPreferenceRequestFactory(fragment.requireContext(), new RequestConfig())
                        .buildUpdateRequest(paymentPreference),
                new SelectPaymentPreferenceDetailsFragment.SubmitPaymentPreferenceWorkerCallback());
    }
}
