/*
 * Forwards a click on a view to a tip amount view holder, handing it the one monetary value fixed
 * at construction, so each tip choice carries its own listener instance.
 */
package com.meldelia.levelup.ui.adapters;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * A click listener for the monetary value in the {@link com.meldelia.levelup.ui.adapters.OrderAheadReviewAdapter}.
 */
final class MonetaryValueClickListener implements View.OnClickListener {

    @NonNull
    private final OrderAheadReviewAdapter.TipAmountViewHolder mListener;
    @NonNull
    private final MonetaryValue mValue;

    MonetaryValueClickListener(
            @NonNull final OrderAheadReviewAdapter.TipAmountViewHolder listener,
            @NonNull final MonetaryValue value) {
        mListener = listener;
        mValue = value;
    }

    @Override
    public void onClick(final View view) {
        // The value passed is the same object on every click, because it is final and set once.
        mListener.dispatchTipAmount(mValue);
    }
}
