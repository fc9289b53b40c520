package com.meldelia.levelup.ui.order.adapter;

import android.view.View;

import com.meldelia.levelup.ui.campaign.InputHelper;

/**
 * Focus listener that passes the holder's view to {@link InputHelper} when the special instructions lose focus.
 */
final class SpecialInstructionsFocusListener implements View.OnFocusChangeListener {

    /**
     * The holder.
     */
    private final SpecialInstructionsViewHolder holder;

    /**
     * @param viewHolder the view holder.
     */
    SpecialInstructionsFocusListener(final SpecialInstructionsViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // The keyboard is hidden only when focus is lost; gaining focus does nothing here.
        if (!hasFocus) {
            InputHelper.hideKeyboard(holder.itemView);
        }
    }
}
