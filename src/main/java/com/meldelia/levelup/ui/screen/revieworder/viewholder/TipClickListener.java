/*
 * When the tip amount view is tapped, this sends a DollarTipClicked event carrying the row's
 * displayed tip amount. It uses TipViewHolder.getEventSender to reach the holder's sender, and
 * keeps the item from the bind that created it.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class TipClickListener implements View.OnClickListener {

    final TipViewHolder holder;
    final ReviewOrderItem.TipItem item;

    @Override
    public final void onClick(View view) {
        TipViewHolder.getEventSender(this.holder).invoke(new ReviewOrderEvent.DollarTipClicked(this.item.tipMonetaryDisplay));
    }

    TipClickListener(TipViewHolder holder, ReviewOrderItem.TipItem item) {
        this.holder = holder;
        this.item = item;
    }
}
