package com.meldelia.levelup.ui.adapters;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * On click listener for the cart item view holder.
 */
final class CartItemClickListener implements View.OnClickListener {

    private final OrderAheadReviewAdapter.CartItemViewHolder cartItemViewHolder;

    /**
     * Create a new CartItemClickListener.
     *
     * @param pCartItemViewHolder The cart item view holder this is attached to. This is used to
     *         pass back the item clicked.
     */
    /* package */ CartItemClickListener(@NonNull final OrderAheadReviewAdapter
            .CartItemViewHolder pCartItemViewHolder) {
        super();
        cartItemViewHolder = pCartItemViewHolder;
    }

    /**
     * Notifies the view holder that its cart item was clicked.
     *
     * @param pV The view that was clicked.
     */
    @Override
    public void onClick(@NonNull final View pV) {
        // The click is passed to the view holder, which reads its current cart item at that moment
        // rather than the one present when this listener was made.
        cartItemViewHolder.notifyCartItemClicked();
    }
}
