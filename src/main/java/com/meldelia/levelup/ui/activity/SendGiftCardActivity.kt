package com.meldelia.levelup.ui.activity

import android.os.Bundle
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.ActivityIntents
import com.meldelia.levelup.ui.campaign.InputHelper
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardDetailsFragment
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardFormFragment
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardReviewFragment

/**
 * An Activity that allows a user to send and order a [com.meldelia.levelup.core.model.GiftCard].
 */
open class SendGiftCardActivity : AbstractRewardDetailsActivity() {

    /**
     * A fragment to display the gift card info.
     */
    open class SendGiftCardDetailsFragmentImpl : SendGiftCardDetailsFragment() {

        /**
         * Starts the form with an empty gift-card RewardInfo, since nothing about the user is
         * known yet.
         */
        final override fun onGiftCardChosen(giftCard: GiftCard) {
            (activity as SendGiftCardActivity).showForm(RewardInfo(type = RewardInfo.Type.GIFTCARD), giftCard)
        }

    }

    /**
     * A fragment with the form for the gift card info.
     */
    open class SendGiftCardFormFragmentImpl : SendGiftCardFormFragment() {

        final override fun onRewardInfoSubmitted(info: RewardInfo) {
            (activity as SendGiftCardActivity).showReview(info, giftCard)
        }

    }

    /**
     * A fragment to display info about the gift card and the final recipient/sender of the order.
     */
    open class SendGiftCardReviewFragmentImpl : SendGiftCardReviewFragment() {

        /**
         * The review fragment is popped before the form is shown so the edited form replaces it
         * rather than stacking above it.
         */
        final override fun onEditRewardInfo(info: RewardInfo) {
            //Need to clear the previous fragment first.
            requireFragmentManager().popBackStack(SendGiftCardReviewFragmentImpl::class.java.name, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            (activity as SendGiftCardActivity).showForm(info, giftCard)
            // Runs any pending fragment transactions right away so the pop and the new form take
            // effect before returning.
            requireFragmentManager().executePendingTransactions()
        }

        /**
         * The confirmation gets only the reward info: no header URL and no title leave the
         * placeholder image and the default title to ConfirmRewardActivity; the button and header
         * texts are empty, as the gift card confirmation sets its own title and hides the button.
         */
        final override fun onGiftCardOrdered(info: RewardInfo) {
            val activity = activity as SendGiftCardActivity
            val confirmRewardIntent =
                    ActivityIntents.createIntentFromResource(
                            activity,
                            R.string.levelup_activity_confirm_reward)

            ConfirmRewardActivity.Companion.putRewardExtras(confirmRewardIntent,
                    info,
                    null,
                    null,
                    "",
                    "")

            // Finishing here leaves no gift card flow on the back stack after confirmation.
            activity.startActivity(confirmRewardIntent)
            activity.finish()
        }
    }

    /**
     * The default image is set before the card is read, so it is already in place when the details
     * fragment is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        headerImageView.setDefaultImageResId(R.drawable.levelup_rewards_store_gift_card_background)

        val fragment = SendGiftCardDetailsFragmentImpl()
        val intentBundle = Bundle()

        val extras = intent.extras
        if (extras != null) {
            val giftCard = extras.getParcelable<GiftCard>(giftCardExtra)
            if (giftCard != null) {
                fragment.putGiftCard(intentBundle, giftCard)

                if (savedInstanceState == null) {
                    supportFragmentManager.beginTransaction()
                            .add(fragmentContainer.id, fragment, fragment.javaClass.name)
                            .commit()
                }
                // Returning here is the only way to avoid the exception below; a missing extras
                // bundle or card both end in it.
                return
            }
        }

        throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_GIFT_CARD")
    }

    /**
     * Shows the form and animates the change.
     *
     * @param rewardInfo Any info that we already have about the user.
     */
    protected fun showForm(rewardInfo: RewardInfo,
                           giftCard: GiftCard) {
        val fragment = SendGiftCardFormFragmentImpl()

        val intentBundle = Bundle()

        fragment.populateArguments(intentBundle, rewardInfo, giftCard)

        // The form is added to the back stack so back returns to the details fragment.
        supportFragmentManager.beginTransaction()
                .addToBackStack(fragment.javaClass.name)
                .setCustomAnimations(R.anim.levelup_window_slide_up,
                        R.anim.levelup_window_slide_down)
                .replace(fragmentContainer.id, fragment,
                        SendGiftCardFormFragment::class.java.name)
                .commit()
    }

    /**
     * Shows the review fragment for this transaction and animates the change.
     *
     * @param info Any info that we already have about the user.
     */
    protected fun showReview(info: RewardInfo, giftCard: GiftCard) {
        val fragment = SendGiftCardReviewFragmentImpl()
        // The merchant id from the launch intent is passed to the fragment.
        fragment.populateArguments(Bundle(),
                info, giftCard, merchantId)

        // The keyboard from the form is hidden before the review replaces it; with no focused view
        // there is nothing to hide.
        val view = currentFocus
        if (view != null) {
            InputHelper.hideKeyboard(view)
        }

        supportFragmentManager.beginTransaction()
                .addToBackStack(fragment.javaClass.name)
                .setCustomAnimations(R.anim.levelup_window_slide_up,
                        R.anim.levelup_window_slide_down)
                .replace(fragmentContainer.id, fragment,
                        SendGiftCardReviewFragment::class.java.name)
                .commit()
    }

    companion object {
        /**
         * Key for a parcelable [com.meldelia.levelup.core.model.GiftCard] to send to this activity.
         */
        @JvmStatic
        val giftCardExtra: String =
                ExtraKeys.argumentKey(SendGiftCardActivity::class.java, "giftCard")

    }


}
