package com.meldelia.levelup.ui.fragment.rewards

import android.view.View

/** Submits the gift card order upon clicking the "confirm" button. */
internal class ConfirmClickListener(
        /** Parent [SendGiftCardReviewFragment]. */
        private val fragment: SendGiftCardReviewFragment) : View.OnClickListener {

    /**
     * Starts a new order request on every click. Nothing here blocks a second tap.
     */
    override fun onClick(view: View) {
        fragment.submitGiftCardOrder()
    }
}
