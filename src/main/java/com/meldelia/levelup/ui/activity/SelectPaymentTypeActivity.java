/*
 * Hosts the payment type list and closes once a payment method has been added. The list fragment
 * is added only on first creation; after that, the fragment manager restores it from saved state,
 * and adding it again would stack a second copy. Clicking a type starts the add-card screen for a
 * result. The host finishes when that screen returns RESULT_OK under ADD_PAYMENT_METHOD, or when
 * refreshPaymentMethod is called.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.RequestCode;

/**
 * An {@link BaseNavigationActivity} that displays payment types.
 */
public class SelectPaymentTypeActivity extends BaseNavigationActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.meldelia.levelup.ui.R.layout.levelup_activity_select_payment_type);

        setTitle(com.meldelia.levelup.ui.R.string.levelup_title_select_payment_type);

        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction().add(com.meldelia.levelup.ui.R.id.levelup_activity_content,
                    new SelectPaymentTypeFragmentImpl(), AbstractSelectPaymentTypeFragment.class.getName())
                .commit();
        }
    }

    public static final class SelectPaymentTypeFragmentImpl extends
        AbstractSelectPaymentTypeFragment {
        @Override
        public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Results for other request codes, or a canceled add-card flow, leave the list open.
            if (RequestCode.ADD_PAYMENT_METHOD.matches(requestCode)
                    && Activity.RESULT_OK == resultCode) {
                requireActivity().finish();
            }
        }

        /**
         * The screen to launch is resolved from a string resource, and the request code ties its
         * result back to onActivityResult.
         */
        @Override
        public final void onPaymentTypeClicked() {
            // Add the payment type
            startActivityForResult(ActivityIntents.createIntentFromResource(requireContext(),
                    com.meldelia.levelup.ui.R.string.levelup_activity_add_card),
                    RequestCode.ADD_PAYMENT_METHOD.code);
        }

        @Override
        public final void refreshPaymentMethod() {
            requireActivity().finish();
        }
    }
}
