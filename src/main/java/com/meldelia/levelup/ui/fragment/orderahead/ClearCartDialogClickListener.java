/*
 * Clears the order-ahead cart when the clear-cart dialog reports a click, by reaching through the
 * dialog fragment to its hosting activity.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.orderahead.cart.OrderAheadCartView;

final class ClearCartDialogClickListener
        implements
            DialogInterface.OnClickListener {

    @NonNull
    private final OrderAheadReviewOrderFragment.ClearCartDialogFragment fragment;

    ClearCartDialogClickListener(
            @NonNull final OrderAheadReviewOrderFragment.ClearCartDialogFragment pFragment) {

        fragment = pFragment;
    }

    /**
     * The pressed button is ignored, so any button wired to this listener clears the cart. The
     * host activity must implement OrderAheadCartView, or the cast throws.
     */
    @Override
    public final void onClick(final DialogInterface pDialog, final int pWhich) {
        ((OrderAheadCartView) fragment.requireActivity())
                .clearCart();
    }
}
