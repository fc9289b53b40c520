/*
 * Shows a purchasable reward's name, formatted cost and description, and buys it through a worker
 * fragment once the user confirms in a dialog. On each resume, until eligibility is known, a
 * loader checks for a payment token. A not-found error marks the fragment ineligible and shows a
 * not-eligible dialog, while onPaymentEligible sets the flag and dismisses that dialog. The flag
 * is kept across saved instance state. The purchase callback turns the response into a
 * PurchasedReward, copies its transfer URL onto a RewardInfo and passes both to the subclass
 * through onRewardPurchased.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.core.model.PurchasedReward
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.model.RewardPurchase
import com.meldelia.levelup.core.model.factory.json.PurchasedRewardJsonFactory
import com.meldelia.levelup.core.net.ApiRequest
import com.meldelia.levelup.core.net.ApiResponse
import com.meldelia.levelup.core.net.ErrorCode
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.request.factory.RewardPurchaseRequestFactory
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment
import com.meldelia.levelup.ui.loader2.PaymentTokenLoaderCallbacks
import com.meldelia.levelup.ui.campaign.ErrorMessages
import com.meldelia.levelup.ui.campaign.IdGenerator

/**
 * Shows details of a reward prior to being purchased. Contacts the API to purchase the
 * reward.
 */
abstract class PurchaseRewardDetailsFragment : AbstractContentFragment() {

    /**
     * Stays false until PaymentEligibilityCallback.onPaymentEligible sets it, and goes back to
     * false on a not-found token error. While it is false, onResume reruns the eligibility check.
     */
    private var isPaymentEligible = false

    /**
     * Read from the arguments on every access rather than cached. It throws if setReward was never
     * called, either because there are no arguments or because the key is absent.
     */
    private val reward: PurchasableReward
        get() = arguments?.getParcelable<PurchasableReward>(ARG_REWARD)
                ?: throw IllegalArgumentException("Args is missing ARG_PARCELABLE_REWARD")

    /**
     * Called from the purchase callback's onSuccess. rewardInfo.transferUrl is null when the
     * response had no body or no transfer URL.
     */
    abstract fun onRewardPurchased(
        rewardInfo: RewardInfo,
        reward: PurchasableReward
    )

    /**
     * The reward is put into the same bundle that was just set as arguments, which is where the
     * reward getter later looks for it.
     */
    fun setReward(
            bundle: Bundle,
            reward: PurchasableReward) {

        super.setArguments(bundle)

        bundle.putParcelable(ARG_REWARD, reward)
    }

    override fun onCreate(
            savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Only a recreated fragment restores the flag. A new one starts at false, so its first
        // onResume runs the check.
        if (savedInstanceState != null) {
            isPaymentEligible = savedInstanceState.getBoolean(ARG_IS_PAYMENT_ELIGIBLE)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        return inflater.inflate(
                R.layout.levelup_fragment_purchase_reward_details, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Assumes the host is an AppCompatActivity; the cast throws otherwise.
        val ab = (activity as AppCompatActivity).supportActionBar

        if (ab != null) {
            ab.setTitle(
                    R.string.levelup_title_purchase_reward_details)
        }

        requireView().findViewById<LinearLayout>(
                R.id.levelup_purchase_reward_details_info
        ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.levelup_purchase_reward_details_info_dialog_header)
                        .setMessage(R.string.levelup_purchase_reward_details_info_dialog_message)
                        .setPositiveButton(R.string.levelup_generic_ok, null)
                        .show()
            }
        })

        // Nothing is sent on tap. The request is built and started only from the confirmation
        // dialog's positive button; the negative button just closes the dialog.
        requireView().findViewById<Button>(
                R.id.levelup_purchase_reward_details_button
        ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                run {
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setTitle(
                            R.string.levelup_purchase_reward_confirmation_dialog_title)
                    builder.setMessage(R.string.levelup_purchase_reward_confirmation_dialog_message)
                    builder.setPositiveButton(R.string.levelup_transfer_reward_confirmation_dialog_confirm_button, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // transferUrl is left unset here and filled in by
                            // PurchasableRewardOrderRequestCallback.onSuccess.
                            val rewardInfo = RewardInfo(type = RewardInfo.Type.REWARD)
                            val apiRequest = RewardPurchaseRequestFactory(
                                    requireContext(),
                                    RequestConfig()
                            )
                                    .newPurchaseRequest(RewardPurchase(reward.id)) as ApiRequest
                            // Starts the request even after state has been saved. The callback
                            // carries the request, rewardInfo and reward so it can be parceled and
                            // survive recreation.
                            LevelUpWorkerFragment
                                    .showAllowingStateLoss(requireFragmentManager(),
                                            apiRequest,
                                            PurchasableRewardOrderRequestCallback(apiRequest,
                                                    rewardInfo, reward))
                        }
                    })
                    builder.setNegativeButton(
                            R.string.levelup_purchase_reward_confirmation_dialog_cancel_button, null)
                    builder.create().show()
                }
            }
        })

        requireView().findViewById<TextView>(
                R.id.levelup_purchase_reward_details_cost
        ).text = MonetaryValue(reward.priceAmount).getFormattedAmountWithCurrencySymbol(requireContext())

        // Turns the two-character sequence backslash-n in the stored description into real line
        // breaks. For example, "Hours\nDaily" shows on two lines.
        val description = reward.description.replace("\\n", "\n")
        requireView().findViewById<TextView>(
                R.id.levelup_purchase_reward_details_description
        ).text = description

        requireView().findViewById<TextView>(
                R.id.levelup_purchase_reward_details_title
        ).text = reward.name
    }

    override fun onResume() {
        super.onResume()

        if (!isPaymentEligible) {
            // restartLoader drops any earlier loader with LOADER_ID, so every resume while
            // ineligible runs a fresh check.
            loaderManager.restartLoader(LOADER_ID, null, PaymentEligibilityCallback())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saving the flag keeps a recreated fragment from repeating the check once eligibility is
        // known.
        outState.putBoolean(ARG_IS_PAYMENT_ELIGIBLE, isPaymentEligible)
    }

    /**
     * Two constructors are needed: one for building the callback in code, and one for restoring it
     * from a Parcel through CREATOR.
     */
    private class PaymentTokenRefreshCallback : AbstractPaymentTokenRefreshCallback {

        constructor(request: ApiRequest, refreshFragmentTag: String) :
                super(request, refreshFragmentTag)

        constructor(source: Parcel) : super(source)

        override fun onError(
                activity: FragmentActivity,
                errorResponse: ApiResponse,
                hasNetwork: Boolean) {

            // A not-found error is treated as having no payment token. Every other error goes to
            // the base handling.
            if (errorResponse.errorCode == ErrorCode.ERROR_NOT_FOUND) {
                // The lookup relies on the fragment having been added under its class name as tag;
                // otherwise the cast fails.
                val fragment = activity.supportFragmentManager
                        .findFragmentByTag(PurchaseRewardDetailsFragment::class.java.name) as PurchaseRewardDetailsFragment

                fragment.isPaymentEligible = false

                // The tag check keeps repeated errors, such as one on each resume, from stacking
                // several not-eligible dialogs.
                if (fragment.requireFragmentManager().findFragmentByTag(AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.tag) == null) {
                    AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment()
                            .show(fragment.fragmentManager,
                                    AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.tag)
                }
            } else {
                super.onError(activity, errorResponse, hasNetwork)
            }
        }

        companion object {

            @JvmField
            val CREATOR =
                AbstractPaymentTokenRefreshCallback.newCreator(PaymentTokenRefreshCallback::class.java)
        }
    }

    /**
     * An inner class so it can write the outer fragment's flag. requireContext is called at
     * construction, so instances can be created only while the fragment is attached.
     */
    private inner class PaymentEligibilityCallback : PaymentTokenLoaderCallbacks(requireContext()) {

        override fun onPaymentTokenRequest(
                refreshInBackground: Boolean?,
                request: ApiRequest) {

            // Runs the token request in a worker fragment with the refresh callback above, tagged
            // by that callback's class name, and passes the payment token provider's content URI.
            LevelUpWorkerFragment.showAllowingStateLoss(requireFragmentManager(),
                    request,
                    PaymentTokenRefreshCallback(
                            request,
                            PaymentTokenRefreshCallback::class.java.name
                    ),
                    PaymentTokenProvider.getContentUri(requireContext().applicationContext),
                    null,
                    null)
        }

        override fun onPaymentEligible() {
            isPaymentEligible = true

            // Dismisses the not-eligible dialog if it is showing.
            val dialog = requireFragmentManager().findFragmentByTag(
                    AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.tag)
            // The tag lookup can be null when no not-eligible dialog was shown, so it is checked
            // before dismissing.
            if (dialog != null) {
                (dialog as DialogFragment).dismiss()
            }
        }

        override fun isActive(): Boolean {
            // Reports the callbacks as inactive once the hosting activity is finishing.
            return !requireActivity().isFinishing
        }
    }

    /**
     * Carries rewardInfo and reward through parceling so that onSuccess can still reach them after
     * the activity is recreated.
     */
    private class PurchasableRewardOrderRequestCallback : AbstractRetryingRefreshCallback<Parcelable> {

        private val rewardInfo: RewardInfo
        private val reward: PurchasableReward

        constructor(
            request: ApiRequest,
            rewardInfo: RewardInfo,
            reward: PurchasableReward
        ) : super(
            request, PurchasableRewardOrderRequestCallback::class.java.name, false
        ) {
            this.rewardInfo = rewardInfo
            this.reward = reward
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, after the superclass
         * state.
         */
        constructor(source: Parcel) : super(source) {
            rewardInfo = source.readParcelable(RewardInfo::class.java.classLoader)
            reward = source.readParcelable(PurchasableReward::class.java.classLoader)
        }

        /**
         * A missing body gives a null result, which onSuccess treats as a purchase with no
         * transfer URL.
         */
        override fun parseResponse(context: Context, response: ApiResponse): Parcelable? {
            val body = response.body
            return if (body != null)
                PurchasedRewardJsonFactory().from(body)
            else
                null
        }

        override fun onError(activity: FragmentActivity, errorResponse: ApiResponse, hasNetwork: Boolean) {
            // Server errors show a non-cancelable-flagged BasicDialogFragment whose title and
            // message come from ErrorMessages. Other codes use the base error handling.
            if (errorResponse.errorCode == ErrorCode.ERROR_SERVER) {
                val context: Context = activity
                val title = ErrorMessages.getErrorTitle(context, errorResponse)
                val message = ErrorMessages.getErrorMessage(context, errorResponse)
                val fragment = BasicDialogFragment()
                fragment.putDialogArguments(Bundle(), title, message, false)
                fragment.show(activity.supportFragmentManager, BasicDialogFragment::class.java.name)
            } else {
                super.onError(activity, errorResponse, hasNetwork)
            }
        }

        override fun showProgress(activity: FragmentActivity) {
            ProgressDialogFragment.show(activity.supportFragmentManager)
        }

        override fun onSuccess(activity: FragmentActivity, result: Parcelable?) {
            val purchasedReward = result as PurchasedReward?
            var transferUrl: String? = null

            // Both a null result and a result without a URL leave transferUrl as null.
            if (purchasedReward != null && purchasedReward.transferUrl != null) {
                transferUrl = purchasedReward.transferUrl
            }

            rewardInfo.transferUrl = transferUrl

            // Like the token callback, this finds the fragment by its class-name tag and casts it,
            // so the fragment must be registered under that tag.
            val fragment = activity.supportFragmentManager
                    .findFragmentByTag(PurchaseRewardDetailsFragment::class.java.name) as PurchaseRewardDetailsFragment

            fragment.onRewardPurchased(rewardInfo, reward)
        }

        /**
         * The order here must match the Parcel constructor: superclass state first, then
         * rewardInfo, then reward.
         */
        override fun writeToParcel(dest: Parcel?, flags: Int) {
            super.writeToParcel(dest, flags)

            dest?.writeParcelable(rewardInfo, flags)
            dest?.writeParcelable(reward, flags)
        }

        companion object {

            @JvmField
            val CREATOR =
                AbstractRetryingRefreshCallback.newCreator(PurchasableRewardOrderRequestCallback::class.java)
        }
    }

    companion object {

        /**
         * Both keys are built from this class, so they are separate from other fragments' argument
         * keys.
         */
        private val ARG_REWARD = ExtraKeys.argumentKey(
                PurchaseRewardDetailsFragment::class.java,
                "reward")
        private val ARG_IS_PAYMENT_ELIGIBLE = ExtraKeys.argumentKey(
                PurchaseRewardDetailsFragment::class.java,
                "isPaymentEligible")

        /**
         * Assigned once, when the companion is first initialized, and shared by every instance of
         * this fragment.
         */
        private val LOADER_ID = IdGenerator.nextId()
    }
}
