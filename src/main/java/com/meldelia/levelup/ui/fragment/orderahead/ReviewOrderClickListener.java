/*
 * Forwards every click to the review-order action, ignoring which view was clicked.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

final class ReviewOrderClickListener
        implements
            View.OnClickListener {

    /**
     * Callback run on each click; it must not be null.
     */
    @NonNull
    private final ReviewOrderAction action;

    ReviewOrderClickListener(@NonNull final ReviewOrderAction pAction) {
        action = pAction;
    }

    @Override
    public final void onClick(final View pV) {
        action.onReviewOrderClicked();
    }
}
