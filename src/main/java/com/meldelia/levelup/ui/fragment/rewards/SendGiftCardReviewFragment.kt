/*
 * Shows the recipient, message and confirmation text of a RewardInfo held in the fragment
 * arguments, with confirm and edit buttons wired through ConfirmClickListener and
 * EditClickListener. Confirm calls submitGiftCardOrder, which builds a GiftCardValueOrder from the
 * merchant id, the RewardInfo and the gift card value and runs it in a worker fragment with
 * GiftCardOrderRequestCallback. That callback shows a progress dialog on start and a dialog for
 * server errors; on success it finds this fragment by its class name tag and calls
 * onGiftCardOrdered. Edit passes the current RewardInfo to onEditRewardInfo. populateArguments
 * must run before the view is created.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.GiftCardValueOrder
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.net.ApiRequest
import com.meldelia.levelup.core.net.ApiResponse
import com.meldelia.levelup.core.net.ErrorCode
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.request.factory.GiftCardValueOrderRequestFactory
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.campaign.ErrorMessages
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment
import android.support.v4.app.FragmentActivity

/** Fragment that asks for confirmation and orders a [GiftCard]. */
public abstract class SendGiftCardReviewFragment : AbstractContentFragment() {

    private val messageView: TextView
        get() = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_review_message) as TextView

    /**
     * Internal so EditClickListener can pass it on; read from the arguments on each access and
     * throws if populateArguments was not called.
     */
    internal val rewardInfo: RewardInfo
        get() {
            val arguments = arguments
            val fromIntent = arguments?.getParcelable<Parcelable>(REWARD_INFO_ARG) as RewardInfo?
            return fromIntent
                    ?: throw IllegalArgumentException("Args are missing ARG_PARCELABLE_REWARD_INFO")
        }

    protected val giftCard: GiftCard
        get() {
            val arguments = arguments
            val giftCard = arguments?.getParcelable<Parcelable>(GIFT_CARD_ARG) as GiftCard?
            return giftCard
                    ?: throw IllegalArgumentException("Args are missing ARG_PARCELABLE_GIFT_CARD")
        }

    /**
     * Populate the intended arguments.
     */
    public fun populateArguments(
            args: Bundle,
            rewardInfo: RewardInfo,
            giftCard: GiftCard,
            merchantId: Long) {
        // The Bundle is stored by reference, so the later puts are still seen through
        // getArguments.
        super.setArguments(args)
        args.putParcelable(GIFT_CARD_ARG, giftCard)
        args.putLong(MERCHANT_ID_ARG, merchantId)
        args.putParcelable(REWARD_INFO_ARG, rewardInfo)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.levelup_fragment_send_gift_card_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as AppCompatActivity
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(R.string.levelup_title_send_gift_card_review)
        }

        // A null message hides the message view instead of showing empty text.
        if (null != rewardInfo.message) {
            messageView.text = rewardInfo.message
        } else {
            messageView.visibility = View.GONE
        }

        val nameView = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_review_name) as TextView
        nameView.text = getString(R.string.levelup_send_gift_card_review_name_format,
                rewardInfo.name,
                rewardInfo.email)

        val name = rewardInfo.name ?: rewardInfo.email

        val confirmView = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_review_confirm) as TextView
        confirmView.text = getString(R.string.levelup_send_gift_card_confirm_message, name)

        val confirmButton = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_review_confirm_button) as Button
        confirmButton.setOnClickListener(ConfirmClickListener(this))

        val editButton = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_review_edit_button) as Button
        editButton.setOnClickListener(EditClickListener(this))
    }

    /**
     * Called by ConfirmClickListener. Only a missing Bundle throws; a missing merchant id key
     * gives getLong's default of 0.
     */
    internal fun submitGiftCardOrder() {
        val arguments = arguments
                ?: throw IllegalArgumentException("Args are missing ARG_LONG_MERCHANT_ID")
        val merchantId = arguments.getLong(MERCHANT_ID_ARG)

        // The order takes the amount from the gift card in the arguments and the recipient details
        // from rewardInfo.
        val order = GiftCardValueOrder(merchantId, rewardInfo.email, rewardInfo.name,
                rewardInfo.message, giftCard.value)

        val request = GiftCardValueOrderRequestFactory(requireContext(),
                RequestConfig()).buildOrderRequest(order)
        val fragmentManager = requireFragmentManager()
        // The callback is tagged with its own class name and carries rewardInfo, so success can
        // report it after the callback has been restored from a Parcel.
        LevelUpWorkerFragment.show(fragmentManager,
                request,
                GiftCardOrderRequestCallback(
                        request, GiftCardOrderRequestCallback::class.java.name, rewardInfo))
    }

    abstract fun onGiftCardOrdered(rewardInfo: RewardInfo)

    abstract fun onEditRewardInfo(rewardInfo: RewardInfo)

    /**
     * Parcelable callback for the order request; it keeps the RewardInfo so onSuccess can pass it
     * to onGiftCardOrdered.
     */
    internal class GiftCardOrderRequestCallback : AbstractRetryingRefreshCallback<Parcelable> {
        private val rewardInfo: RewardInfo

        constructor(
                request: ApiRequest,
                refreshFragmentTag: String,
                rewardInfo: RewardInfo) : super(request, refreshFragmentTag, false) {
            this.rewardInfo = rewardInfo
        }

        // Reads the RewardInfo after the base state, matching writeToParcel, which writes it after
        // the base state; changing either order breaks restoring.
        constructor(source: Parcel) : super(source) {
            val parcelable: Parcelable = source.readParcelable(RewardInfo::class.java.classLoader)
            rewardInfo = parcelable as RewardInfo
        }

        override fun writeToParcel(dest: Parcel?, flags: Int) {
            super.writeToParcel(dest, flags)
            if (dest != null) {
                dest.writeParcelable(rewardInfo, flags)
            }
        }

        // Shows a progress dialog while the order request runs.
        override fun onRequestStarted(activity: FragmentActivity) {
            ProgressDialogFragment.show(activity.supportFragmentManager)
        }

        override fun onError(activity: FragmentActivity, errorResponse: ApiResponse, retry: Boolean) {
            // Server errors get a dialog whose title and message come from ErrorMessages; all
            // other errors fall back to the base handling with the retry flag.
            if (errorResponse.errorCode == ErrorCode.ERROR_SERVER) {
                val title = ErrorMessages
                        .getErrorTitle(activity, errorResponse)
                val message = ErrorMessages
                        .getErrorMessage(activity, errorResponse)

                val basicDialogFragment = BasicDialogFragment()
                basicDialogFragment.putDialogArguments(Bundle(), title, message, false)
                basicDialogFragment.show(activity.supportFragmentManager,
                        BasicDialogFragment::class.java.name)
            } else {
                super.onError(activity, errorResponse, retry)
            }
        }

        // Finds the review fragment by its class name tag, so the host must add it under that tag;
        // if no such fragment exists the cast throws.
        override fun onSuccess(activity: FragmentActivity, result: Parcelable?) {
            val sendGiftCardReviewFragment = activity.supportFragmentManager
                    .findFragmentByTag(SendGiftCardReviewFragment::class.java.name) as SendGiftCardReviewFragment
            sendGiftCardReviewFragment.onGiftCardOrdered(rewardInfo)
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<GiftCardOrderRequestCallback>
                    = AbstractRetryingRefreshCallback.newCreator<GiftCardOrderRequestCallback>(
                    GiftCardOrderRequestCallback::class.java)
        }

    }

    public companion object {

        /**
         * Argument keys built by ExtraKeys from this class and a short name, read back by the
         * getters and submitGiftCardOrder.
         */
        private val REWARD_INFO_ARG = ExtraKeys.argumentKey(
                SendGiftCardReviewFragment::class.java,
                "rewardInfo")

        private val GIFT_CARD_ARG = ExtraKeys.argumentKey(
                SendGiftCardReviewFragment::class.java,
                "giftCard")

        private val MERCHANT_ID_ARG = ExtraKeys.argumentKey(
                SendGiftCardReviewFragment::class.java,
                "merchantId")
    }
}
