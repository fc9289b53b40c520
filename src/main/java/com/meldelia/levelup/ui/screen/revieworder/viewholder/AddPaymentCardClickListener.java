/*
 * Sends a new OrderPlaced event through the owning view holder's event sender on every click on
 * the add-payment-card row.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;

final class AddPaymentCardClickListener implements View.OnClickListener {
    final AddPaymentCardViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        // The sender is fetched through the static accessor at click time, not captured when the
        // listener is created.
        AddPaymentCardViewHolder.eventSenderOf(this.viewHolder).invoke(new ReviewOrderEvent.OrderPlaced());
    }

    AddPaymentCardClickListener(AddPaymentCardViewHolder addPaymentCardViewHolder) {
        this.viewHolder = addPaymentCardViewHolder;
    }
}
