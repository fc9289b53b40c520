/*
 * Opens the payment preference chooser from the payment method detail screen and passes along the
 * current preference type. A boolean resource picks between the auto reload variant and the plain
 * selection activity. Both intents are built from activity resource strings; each branch uses its
 * own activity's helper to write the type extra.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceActivity;
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceAutoReloadActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * Opens the payment preference selection screen.
 */
/* package */ final class PaymentPreferenceClickListener implements View.OnClickListener {
    @NonNull
    private final PaymentMethodDetailFragment fragment;

    /* package */ PaymentPreferenceClickListener(@NonNull final PaymentMethodDetailFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View v) {
        final PaymentPreferenceType paymentPreferenceType;
        // With no payment method loaded, null is passed on as the type to either activity.
        if (null != fragment.paymentMethod) {
            paymentPreferenceType = fragment.paymentMethod
                    .getPaymentPreferenceType();
        } else {
            paymentPreferenceType = null;
        }

        /*
         * Depending on feature configuration, either launch into
         * "Select Payment Preference Auto Reload" or "Select Payment
         * Preference".
         */
        final boolean autoReloadFeatureEnabled =
                fragment.getResources()
                        .getBoolean(
                                R.bool.levelup_enable_payment_preference_selection_auto_reload);

        // The flag is read on every click, so a resource override takes effect without changing
        // this class.
        if (autoReloadFeatureEnabled) {
            final Intent intent =
                    ActivityIntents
                            .createIntentFromResource(fragment
                                    .requireContext(),
                                    R.string.levelup_activity_select_payment_preference_auto_reload);

            // Each target activity has its own helper for the type extra, so the intent resource
            // and the helper must be changed together.
            SelectPaymentPreferenceAutoReloadActivity
                    .putPaymentPreferenceType(intent, paymentPreferenceType);

            fragment.startActivity(intent);
        } else {
            final Intent intent =
                    ActivityIntents
                            .createIntentFromResource(fragment
                                    .requireContext(),
                                    R.string.levelup_activity_select_payment_preference);

            // This helper belongs to the non auto reload activity and must stay paired with its
            // intent resource.
            SelectPaymentPreferenceActivity.putSelectedPaymentPreferenceType(
                    intent, paymentPreferenceType);

            fragment.startActivity(intent);
        }
    }
}
