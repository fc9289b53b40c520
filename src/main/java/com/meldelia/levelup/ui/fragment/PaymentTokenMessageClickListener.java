/*
 * Routes a click on the payment token message according to the MessageType stored in the view's
 * tag. A PAYMENT_TOKEN tag opens payment type selection, but only when the token's action parses
 * to ADD_PAYMENT_METHOD. A RECENT_ORDER tag opens the completed order screen for the fragment's
 * recent order. Any other tag, including null, starts order processing from the pay screen. The
 * listener reads and writes the fragment's paymentToken, recentOrder, orderCompletionUrl,
 * messageView and loader state directly.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.CompletedOrderActivity;
import com.meldelia.levelup.ui.activity.ProcessOrderActivity;
import com.meldelia.levelup.ui.campaign.ActionType;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.locations.OrderMode;

/**
 * Navigates according to the message shown by a {@link PaymentTokenMessageFragment}.
 */
/* package */ final class PaymentTokenMessageClickListener implements View.OnClickListener {
    @NonNull
    private final PaymentTokenMessageFragment fragment;

    /* package */ PaymentTokenMessageClickListener(
            @NonNull final PaymentTokenMessageFragment localFragment) {
        fragment = localFragment;
    }

    /*
     * Uses the message type stored as the view's tag to determine the type of navigation.
     */
    @Override
    public final void onClick(final View view) {
        // Tags are compared by identity, which works for enum constants; a tag that is neither
        // constant falls through to the final branch.
        if (view.getTag() == PaymentTokenMessageFragment.MessageType.PAYMENT_TOKEN) {
            final PaymentToken paymentToken = fragment.paymentToken;
            if (null != paymentToken) {
                // A missing token or a missing action makes the click do nothing.
                final String action = paymentToken.getAction();
                if (null != action) {
                    // Any other action type is ignored.
                    if (ActionType.ADD_PAYMENT_METHOD == ActionType.fromString(action)) {
                        final Intent intent =
                                ActivityIntents.createIntentFromResource(fragment
                                        .requireContext(),
                                        R.string.levelup_activity_select_payment_type);
                        fragment.startActivity(intent);
                    }
                }
            }
        } else {
            if (view.getTag() == PaymentTokenMessageFragment.MessageType.RECENT_ORDER) {
                // With no recent order, the click does nothing.
                if (null != fragment.recentOrder) {
                    final Intent intent =
                            ActivityIntents.createIntentFromResource(fragment
                                    .requireContext(),
                                    R.string.levelup_activity_completed_order);

                    CompletedOrderActivity.putCompletedOrderUrl(intent, fragment.recentOrder
                            .getOrderUrl());

                    fragment.startActivity(intent);
                }
            } else {
                fragment.orderCompletionUrl = null;
                final Intent intent =
                        ActivityIntents.createIntentFromResource(fragment
                                .requireContext(),
                                R.string.levelup_activity_process_order);

                // The pay screen launch source is written into the intent before it is started.
                ProcessOrderActivity.putLaunchSource(intent, OrderMode.PAY_SCREEN);

                // The message is hidden and the order ahead config loader is destroyed before
                // launching, so that loader's results no longer reach this fragment.
                fragment.messageView.setVisibility(View.GONE);
                fragment.getLoaderManager().destroyLoader(
                        PaymentTokenMessageFragment.orderAheadConfigLoaderId);

                fragment.startActivity(intent);
            }
        }
    }
}
