/*
 * Shows a purchasable reward passed in the launch intent, loads its detail image into the header
 * and hosts a details fragment for it. When that fragment reports a purchase, the activity opens
 * the confirm-reward screen with the reward info, the reward's confirmation URL and
 * purchase-specific texts, then finishes itself. The reward must be in the intent under
 * purchasableRewardExtra, or reading it throws.
 */
package com.meldelia.levelup.ui.activity

import android.os.Bundle
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.ActivityIntents
import com.meldelia.levelup.ui.fragment.rewards.PurchaseRewardDetailsFragment

/**
 * An [AbstractRewardDetailsActivity] that allows a user to purchase a reward.
 */
open class PurchaseRewardActivity : AbstractRewardDetailsActivity() {
    /**
     * @return the parcelable [com.meldelia.levelup.core.model.PurchasableReward] for this activity
     */
    private val purchasableReward: PurchasableReward
        get() {
            val extras = intent?.extras
            // Read from the intent on every access, not cached; a missing extra throws
            // IllegalArgumentException, so onCreate fails at once when launched without a reward.
            return extras?.getParcelable<PurchasableReward>(purchasableRewardExtra) ?: throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_PURCHASABLE_REWARD")
        }

    /**
     * Fragment used to purchase a reward.
     */
    open class PurchaseRewardDetailsFragmentImpl : PurchaseRewardDetailsFragment() {
        final override fun onRewardPurchased(rewardInfo: RewardInfo, reward: PurchasableReward) {
            // The cast throws ClassCastException if this fragment is hosted by any other activity.
            val activity = getActivity() as PurchaseRewardActivity

            val confirmRewardIntent =
                    ActivityIntents.createIntentFromResource(
                            activity,
                            R.string.levelup_activity_confirm_reward)

            ConfirmRewardActivity.Companion.putRewardExtras(confirmRewardIntent,
                    rewardInfo,
                    reward.confirmationUrl,
                    activity.getString(
                            R.string.levelup_title_purchase_reward_confirmation),
                    activity.getString(
                            R.string.levelup_purchase_reward_confirmation_button),
                    activity.getString(
                            R.string.levelup_purchase_reward_confirmation_header))

            activity.startActivity(confirmRewardIntent)
            // Finishing after starting the confirmation removes this screen, so Back from the
            // confirmation does not return to the purchase page.
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.levelup_title_purchase_reward)

        purchasableReward.detailUrl?.let { loadImage(it) }

        val fragment = PurchaseRewardDetailsFragmentImpl()
        // The fragment and its reward are set up even on recreation, where this new instance goes
        // unused because of the check below.
        fragment.setReward(Bundle(), purchasableReward)
        // A recreated screen keeps the details fragment that the fragment manager restores.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(fragmentContainer.id, fragment, PurchaseRewardDetailsFragment::class.java.name)
                    .commit()
        }
    }

    companion object {

        /**
         * The key for an intent extra holding the parcelable [com.meldelia.levelup.core.model.PurchasableReward] to send to an intent for
         * this activity.
         */
        @JvmStatic
        val purchasableRewardExtra: String =
                ExtraKeys.argumentKey(PurchaseRewardActivity::class.java, "purchasableReward")
    }
}
