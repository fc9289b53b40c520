/*
 * Shows a form pre-filled from a RewardInfo and a GiftCard held in the fragment arguments, and
 * hands a new RewardInfo built from the email, message and name fields to the subclass once the
 * email passes validation. On each resume, until eligibility is confirmed, it restarts a
 * payment-token loader whose callbacks set dialogShown and dismiss the not-eligible dialog when
 * the user is eligible. A needed token request runs in a worker fragment with
 * PaymentTokenRefreshCallback, which finds this fragment by its class name tag, so the host must
 * add it under that tag. dialogShown is kept across recreation through saved instance state.
 */
package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.RewardInfo
import com.meldelia.levelup.core.net.ApiRequest
import com.meldelia.levelup.core.net.ApiResponse
import com.meldelia.levelup.core.net.ErrorCode
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.campaign.FieldValidator
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.loader2.PaymentTokenLoaderCallbacks

/** Form to collect email and other information for sending a [GiftCard]. */
public abstract class SendGiftCardFormFragment : AbstractContentFragment() {

    /**
     * Set to true once the loader reports the user payment eligible; while it is false, onResume
     * reruns the eligibility check, and a not-found error from the token refresh sets it back to
     * false.
     */
    private var dialogShown: Boolean = false

    private val emailInput: EditText
        get() = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_form_email) as EditText

    private val messageInput: EditText
        get() = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_form_message) as EditText

    private val nameInput: EditText
        get() = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_form_name) as EditText

    /**
     * Read from the arguments on every access rather than cached; throws when populateArguments
     * was never called, so any use before arguments are set fails.
     */
    private val rewardInfo: RewardInfo
        get() {
            val arguments = arguments
            val fromIntent = arguments?.getParcelable<Parcelable>(REWARD_INFO_ARG) as RewardInfo?
            return fromIntent
                    ?: throw IllegalArgumentException("Args are missing ARG_PARCELABLE_REWARD_INFO")
        }

    /**
     * Same lookup as rewardInfo; subclasses can read it, and onViewCreated uses its value for the
     * title.
     */
    protected val giftCard: GiftCard
        get() {
            val arguments = arguments
            val giftCard = arguments?.getParcelable<Parcelable>(GIFT_CARD_ARG) as GiftCard?
            return giftCard
                    ?: throw IllegalArgumentException("Args are missing ARG_PARCELABLE_GIFT_CARD")
        }

    /**
     * Called from the submit button only after the email field passes validation; the fields are
     * passed as they stand, so message and name may be empty strings.
     */
    abstract fun onRewardInfoSubmitted(rewardInfo: RewardInfo)

    /**
     * Populate the intended arguments.
     *
     * @param rewardInfo info to provide default values from.
     */
    public fun populateArguments(
            args: Bundle,
            rewardInfo: RewardInfo,
            giftCard: GiftCard) {
        // The Bundle is stored by reference, so the puts that follow are still seen through
        // getArguments.
        super.setArguments(args)
        args.putParcelable(GIFT_CARD_ARG, giftCard)
        args.putParcelable(REWARD_INFO_ARG, rewardInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity as AppCompatActivity
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(R.string.levelup_title_send_gift_card_form)
        }
        // Restores the flag written in onSaveInstanceState so a recreated fragment does not repeat
        // an eligibility check that already succeeded.
        if (savedInstanceState != null) {
            dialogShown = savedInstanceState.getBoolean(PAYMENT_ELIGIBLE_ARG)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.levelup_fragment_send_gift_card_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val button = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_form_button) as Button
        // Nothing is submitted when email validation fails.
        button.setOnClickListener {
            // Validate text fields.
            if (FieldValidator.validateEmail(emailInput)) {
                onRewardInfoSubmitted(RewardInfo(emailInput.text.toString(),
                        messageInput.text.toString(), nameInput.text.toString(),
                        null, RewardInfo.Type.GIFTCARD))
            }
        }

        // Fills the fields from the RewardInfo passed to populateArguments, so the form opens with
        // those values.
        messageInput.setText(rewardInfo.message)
        nameInput.setText(rewardInfo.name)
        emailInput.setText(rewardInfo.email)

        val title = requireView()
                .findViewById<View>(R.id.levelup_send_gift_card_form_title) as TextView
        // The title shows the gift card amount formatted with its currency symbol for the current
        // context.
        val value = giftCard.value
        title.text = value.getFormattedAmountWithCurrencySymbol(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // restartLoader rather than initLoader, so each resume runs a fresh check; because
        // loaderId is shared, a new run replaces any earlier one.
        if (!dialogShown) {
            loaderManager.restartLoader(loaderId,
                    null,
                    PaymentEligibilityCallback())
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Stored under PAYMENT_ELIGIBLE_ARG and read back in onCreate.
        savedInstanceState.putBoolean(PAYMENT_ELIGIBLE_ARG, dialogShown)
    }

    /**
     * Parcelable callback handed to the worker fragment for the payment token request; it holds no
     * reference to the form and reaches it through the activity's fragment manager instead.
     */
    internal class PaymentTokenRefreshCallback : AbstractPaymentTokenRefreshCallback {
        public constructor(
                request: ApiRequest,
                refreshFragmentTag: String) : super(request, refreshFragmentTag) {

        }

        public constructor(source: Parcel) : super(source) {

        }

        override fun onError(activity: FragmentActivity, errorResponse: ApiResponse,
                refreshFailed: Boolean) {
            // A not-found error clears the flag so the next resume checks eligibility again, and
            // shows the not-eligible dialog unless one with its tag is already added; every other
            // error goes to the base handling.
            if (errorResponse.errorCode == ErrorCode.ERROR_NOT_FOUND) {
                val sendGiftCardFormFragment = activity.supportFragmentManager
                        .findFragmentByTag(SendGiftCardFormFragment::class.java.name) as SendGiftCardFormFragment
                sendGiftCardFormFragment.dialogShown = false
                if (sendGiftCardFormFragment.requireFragmentManager()
                                .findFragmentByTag(NotPaymentEligibleDialogFragment.tag) == null) {
                    NotPaymentEligibleDialogFragment().show(sendGiftCardFormFragment.fragmentManager,
                            NotPaymentEligibleDialogFragment.tag)
                }
            } else {
                super.onError(activity, errorResponse, refreshFailed)
            }
        }

        public companion object {

            @JvmField
            public val CREATOR: Parcelable.Creator<PaymentTokenRefreshCallback>
                    = AbstractPaymentTokenRefreshCallback.newCreator<PaymentTokenRefreshCallback>(
                    PaymentTokenRefreshCallback::class.java)
        }
    }

    /**
     * An inner class, so it can set dialogShown and use this fragment's fragment manager; the
     * superclass constructor calls requireContext, so it can only be built once the fragment is
     * attached, as in onResume.
     */
    private inner class PaymentEligibilityCallback :
            PaymentTokenLoaderCallbacks(this@SendGiftCardFormFragment.requireContext()) {

        /**
         * Reports the callbacks inactive once the activity is finishing.
         */
        override fun isActive(): Boolean {
            val activity = requireActivity()
            return !activity.isFinishing
        }

        /**
         * Records eligibility so later resumes skip the check, and dismisses any not-eligible
         * dialog still showing from an earlier failure.
         */
        override fun onPaymentEligible() {
            dialogShown = true
            val dialog = requireFragmentManager()
                    .findFragmentByTag(NotPaymentEligibleDialogFragment.tag)

            if (dialog != null) {
                (dialog as DialogFragment).dismiss()
            }
        }

        /**
         * Starts the token request in a worker fragment with a PaymentTokenRefreshCallback tagged
         * by that callback's class name, plus the payment token content URI built from the
         * application context.
         */
        override fun onPaymentTokenRequest(result: Boolean?, request: ApiRequest) {
            LevelUpWorkerFragment.showAllowingStateLoss(requireFragmentManager(),
                    request,
                    PaymentTokenRefreshCallback(
                            request, PaymentTokenRefreshCallback::class.java.name),
                    PaymentTokenProvider.getContentUri(
                            this@SendGiftCardFormFragment.requireContext().applicationContext),
                    null,
                    null)
        }
    }

    public companion object {

        /**
         * Argument keys built by ExtraKeys from this class and a short name; PAYMENT_ELIGIBLE_ARG
         * is used only for saved instance state.
         */
        private val REWARD_INFO_ARG = ExtraKeys.argumentKey(
                SendGiftCardFormFragment::class.java,
                "rewardInfo")

        private val GIFT_CARD_ARG = ExtraKeys.argumentKey(
                SendGiftCardFormFragment::class.java,
                "giftcard")

        private val PAYMENT_ELIGIBLE_ARG = ExtraKeys.argumentKey(
                SendGiftCardFormFragment::class.java,
                "isPaymentEligible")

        /**
         * Generated once when the companion is initialised, so every instance of this fragment
         * shares one loader id.
         */
        private val loaderId = IdGenerator.nextId()
    }
}
