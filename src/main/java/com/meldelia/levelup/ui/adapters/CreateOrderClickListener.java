package com.meldelia.levelup.ui.adapters;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Listener for clicks on the create order button of a {@link SuggestedOrderAdapter}.
 */
final class CreateOrderClickListener implements View.OnClickListener {

    /**
     * the view holder that was clicked.
     */
    private final SuggestedOrderAdapter.CreateOrderViewHolder mViewHolder;

    /**
     * Constructor.
     *
     * @param holder the view holder.
     */
    CreateOrderClickListener(@NonNull final SuggestedOrderAdapter.CreateOrderViewHolder holder) {
        // The holder is kept so the adapter's listener can be reached at click time.
        mViewHolder = holder;
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // No null check is needed because the adapter's listener is final and is passed in as
        // non-null.
        mViewHolder.getAdapter().mListener.onCreateOrderClicked();
    }
}
