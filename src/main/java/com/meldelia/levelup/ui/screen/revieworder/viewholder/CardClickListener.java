/*
 * Forwards a tap on a payment card row to that row's event sender as a PaymentCardSelected event.
 * It reaches the sender through PaymentCardViewHolder.getEventSender.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class CardClickListener implements View.OnClickListener {

    final PaymentCardViewHolder holder;
    final ReviewOrderItem.PaymentCardItem item;

    @Override
    public final void onClick(View view) {
        // A promoted card is shown with its radio button checked, so tapping it sends nothing.
        if (!this.item.paymentCard.isPromoted()) {
            PaymentCardViewHolder.getEventSender(this.holder).invoke(
                new ReviewOrderEvent.PaymentCardSelected(this.item.paymentCard));
        }
    }

    CardClickListener(PaymentCardViewHolder holder, ReviewOrderItem.PaymentCardItem item) {
        this.holder = holder;
        this.item = item;
    }
}
