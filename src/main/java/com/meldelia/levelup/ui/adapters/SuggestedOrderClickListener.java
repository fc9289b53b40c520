package com.meldelia.levelup.ui.adapters;

import android.view.View;

/**
 * Listens for clicks on suggested order rows.
 */
/* package */final class SuggestedOrderClickListener implements View.OnClickListener {

    /**
     * The holder to redirect click events to.
     */
    private final SuggestedOrderAdapter.SuggestedOrderViewHolder binding;

    /**
     * @param binding the holder whose order is reported on click.
     */
    /* package */SuggestedOrderClickListener(final SuggestedOrderAdapter.SuggestedOrderViewHolder binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(final View v) {
        // The order is read at click time, so a holder rebound to another order reports the new
        // one.
        binding.getAdapter().mListener.onSuggestedOrderClicked(binding.mSuggestedOrder);
    }
}
