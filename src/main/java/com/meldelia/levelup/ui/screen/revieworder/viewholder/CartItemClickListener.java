/*
 * Sends a TipAmountChanged event carrying the cart item's id when a cart row is clicked. The
 * holder and item are captured when bind creates the listener.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class CartItemClickListener implements View.OnClickListener {
    final CartItemViewHolder viewHolder;
    /**
     * Fixed at creation, so a rebound holder must install a new listener to report a different
     * item.
     */
    final ReviewOrderItem.CartItem item;

    CartItemClickListener(CartItemViewHolder viewHolder, ReviewOrderItem.CartItem cartItem) {
        this.viewHolder = viewHolder;
        this.item = cartItem;
    }

    @Override
    public final void onClick(View view) {
        CartItemViewHolder.eventSenderOf(viewHolder).invoke(new ReviewOrderEvent.TipAmountChanged(item.id));
    }
}
