package com.meldelia.levelup.ui.fragment.rewards

import android.view.View

/** Notifies callback to edit [RewardInfo] upon clicking the "edit" button. */
internal class EditClickListener(
        /** Parent [SendGiftCardReviewFragment]. */
        private val fragment: SendGiftCardReviewFragment) : View.OnClickListener {

    /**
     * Passes the current arguments' RewardInfo, not any edited values.
     */
    override fun onClick(view: View) {
        fragment.onEditRewardInfo(fragment.rewardInfo)
    }
}
