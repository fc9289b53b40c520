/*
 * Opens the payment type selection activity, resolved from a string resource, from the payment
 * method detail fragment. The fragment must be attached, or requireContext throws.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * Opens the payment type selection screen.
 */
/* package */ final class PaymentTypeClickListener implements View.OnClickListener {
    @NonNull
    private final PaymentMethodDetailFragment fragment;

    /* package */ PaymentTypeClickListener(@NonNull final PaymentMethodDetailFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View v) {
        final Context context = fragment.requireContext();
        // This is the same activity resource that PaymentTokenMessageClickListener opens for
        // ADD_PAYMENT_METHOD.
        final Intent intent =
                ActivityIntents.createIntentFromResource(context,
                        R.string.levelup_activity_select_payment_type);
        fragment.startActivity(intent);
    }
}
