package com.meldelia.levelup.ui.fragment.rewards

import android.content.Context
import android.os.Bundle
import android.support.annotation.Nullable
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.InputHelper
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment
import com.meldelia.levelup.ui.text.CurrencyTextWatcher

/**
 * Subclasses decide what happens once a non-zero amount is chosen; this class only collects and
 * validates the amount.
 */
abstract class SendGiftCardDetailsFragment : AbstractContentFragment() {

    /**
     * Called when the user has chosen a valid gift card amount to send.
     *
     * @param giftCard the gift card to send.
     */
    abstract fun onGiftCardChosen(giftCard: GiftCard)

    /** Gets the custom value field view from the layout. */
    protected val customValueField get() = this.view!!.findViewById<EditText>(R.id.levelup_send_gift_card_details_custom_value)

    /** Gets the radio group of value suggestion buttons from the layout. */
    protected val valueGroup get() = this.view!!.findViewById<RadioGroup>(R.id.levelup_send_gift_card_details_value_group)

    /** The gift card the user wants to send. */
    protected val giftCard: GiftCard
        get() {
            arguments?.let {
                it.getParcelable<GiftCard>(GIFT_CARD_ARG_KEY)?.let {
                    return it
                }
            }
            // Reached when arguments are null or hold no gift card under GIFT_CARD_ARG_KEY.
            throw IllegalArgumentException("Args are missing ARG_PARCELABLE_GIFT_CARD")
        }

    /** Returns the custom value entered into the custom field. */
    protected val customAmount: MonetaryValue
        get() = MonetaryValue(
                customValueField.text
                        .toString()
                        .replace(".", "")
                        .replace("$", "")
                        .toLong()
        )

    /** Puts gift card into args associated with this fragment. */
    fun putGiftCard(args: Bundle, giftCard: GiftCard) {
        // The same Bundle is kept as the fragment arguments and then filled, so the gift card is
        // read back from arguments by the giftCard getter.
        super.setArguments(args)
        args.putParcelable(GIFT_CARD_ARG_KEY, giftCard)
    }

    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        val actionBar = (activity as AppCompatActivity).supportActionBar

        actionBar?.setTitle(R.string.levelup_title_send_gift_card_details)

        return inflater.inflate(R.layout.levelup_fragment_send_gift_card_details, container, false)
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!resources.getBoolean(R.bool.levelup_is_send_custom_gift_card_enabled)) {
            customValueField.visibility = View.GONE
        } else {
            customValueField.setOnEditorActionListener(EditorActionListener)
            customValueField.setOnTouchListener(ClearCheckTouchListener(this))
            customValueField.addTextChangedListener(CurrencyTextWatcher())
        }

        for (value in resources.getIntArray(R.array.levelup_gift_card_values)) {

            valueGroup.addView((LayoutInflater.from(context).inflate(R.layout.levelup_radio_button_send_gift_card, valueGroup, false) as RadioButton).apply {
                text = MonetaryValue(value.toLong()).getFormattedCentStrippedAmountWithCurrencySymbol(requireContext())
                // The radio button id is the cent value itself, so the checked id can be turned
                // straight back into a MonetaryValue without a lookup.
                id = value
            })
        }

        // Starting with nothing checked means a value must be picked or typed before Next
        // succeeds.
        valueGroup.clearCheck()
        valueGroup.setOnCheckedChangeListener(CheckedChangeListener(this))

        view.findViewById<Button>(R.id.levelup_send_gift_card_details_next_button)
                .setOnClickListener(NextButtonClickListener(this))
    }

    /**
     * Clears keyboard from view.
     */
    protected fun hideKeyboard() {
        val imm = requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(customValueField.windowToken, 0)
    }

    companion object {

        /** The key to retrieve the [GiftCard] from fragment arguments. */
        private val GIFT_CARD_ARG_KEY = ExtraKeys
                .argumentKey(SendGiftCardDetailsFragment::class.java, "giftcard")

        /**
         * When the keyboard submits, clear it and get out of the way.
         */
        internal object EditorActionListener : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action is consumed; other editor actions keep their default
                // behaviour.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    InputHelper.hideKeyboard(view)
                    return true
                }

                return false
            }
        }

        /**
         * When a gift card value radio button is selected, clear the value field of text and its
         * focus, and hide the keyboard.
         */
        internal class CheckedChangeListener(private val fragment: SendGiftCardDetailsFragment) : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                fragment.customValueField.clearFocus()
                fragment.hideKeyboard()
                // clearCheck also fires this listener with NO_ID; that case only drops focus and
                // the keyboard, so the typed custom value is kept when the field is touched.
                if (RadioGroup.NO_ID != checkedId) {
                    fragment.customValueField.text = null
                    // giftCard reads the Parcelable from arguments, so this change is made on the
                    // object held in the arguments and is still there when Next reads it.
                    fragment.giftCard.value = MonetaryValue(checkedId.toLong())
                }
            }
        }

        /**
         * When the value field is touched, uncheck the selected radio button.
         */
        internal class ClearCheckTouchListener(private val fragment: SendGiftCardDetailsFragment) : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                fragment.valueGroup.clearCheck()
                // Returning false lets the EditText still handle the touch normally, for focus and
                // cursor placement.
                return false
            }
        }

        /**
         * Checks the gift card input and either continues to the preview if valid or shows an error
         * dialog.
         */
        internal class NextButtonClickListener(private val fragment: SendGiftCardDetailsFragment) : View.OnClickListener {
            override fun onClick(view: View) {
                //  Prefer the custom value field if both are selected.
                if (fragment.customValueField.text.toString().isNotEmpty()) {
                    // The dot and dollar sign are stripped before parsing, so "12.50" becomes 1250
                    // cents; text with any other character makes toLong throw.
                    fragment.giftCard.value = fragment.customAmount
                } else if (RadioGroup.NO_ID == fragment.valueGroup.checkedRadioButtonId) {
                    // With no custom text and no checked button, the value is reset to zero so the
                    // error dialog below is shown instead of sending a stale amount.
                    fragment.giftCard.value = MonetaryValue(0)
                }

                val balance = fragment.giftCard.value.amount

                // A zero amount is treated as nothing chosen and blocks onGiftCardChosen.
                if (0.toLong() == balance) {
                    //  Show a dialog if they don't specify any value.
                    BasicDialogFragment().apply {
                        putDialogArguments(Bundle(),
                                fragment.getString(R.string.levelup_send_gift_card_details_error_dialog_title),
                                fragment.getString(R.string.levelup_send_gift_card_details_error_dialog_message),
                                false)
                    }.show(fragment.requireFragmentManager(), BasicDialogFragment::class.java.name)
                } else {

                    fragment.onGiftCardChosen(fragment.giftCard)
                }
            }
        }
    }
}
