/*
 * Click listener that ignores the clicked view and continues registration through the static
 * payment-type fragment helper, passing the activity held since construction.
 */
package com.meldelia.levelup.ui.activity;

import android.view.View;

final class PaymentTypeClickListener implements View.OnClickListener {
    private final RegistrationFlowActivity activity;

    PaymentTypeClickListener(final RegistrationFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        RegistrationFlowActivity.SelectPaymentTypeFragmentImpl.continueRegistration(activity);
    }
}
