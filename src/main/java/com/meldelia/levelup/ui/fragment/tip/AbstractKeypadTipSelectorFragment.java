/*
 * Keeps a tip amount in cents as a string of typed digits and shows it in a text field that opens
 * a keypad panel when tapped. Digit keys append to the buffer and backspace removes the last
 * digit; a keystroke that pushes the amount over the maximum set in resources is undone at once.
 * The buffer is written to the saved-instance bundle and read back in onCreate, then pushed
 * through selectTipAmount in onActivityCreated, once the views exist. Opening the keypad resets
 * the amount to zero, and closing it through the done button or a back press re-selects the
 * entered amount. Subclasses learn of each open or close through onKeypadVisibilityChanged.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.animation.LayoutTransition;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Common component for providing keypad-driven tip selector UIs. This class
 * inflates the keypad layout and hooks up the keypad listeners.
 */
public abstract class AbstractKeypadTipSelectorFragment extends AbstractGenericTipSelectorFragment {

    /**
     * Bundle key under which the typed digits are saved and restored across recreation.
     */
    @NonNull
    private static final String KEY_ENTERED_TIP =
            ExtraKeys.argumentKey(AbstractKeypadTipSelectorFragment.class, "mEnteredTip");

    /**
     * Digits typed so far; empty reads as 0. It may start with a 0 written by selectTipAmount, so
     * typing 5 after "0" gives "05", which parses as 5.
     */
    @NonNull
    private final StringBuilder mEnteredDigits = new StringBuilder();

    /**
     * used to show/hide the keypad container.
     */
    @Nullable
    private View mKeypadContainer;

    /**
     * displays the text input thus far or brings up the keypad when clicked.
     */
    private EditText mTipDisplay;

    /**
     * hides the keypad when clicked.
     */
    private View mDoneButton;

    private final class KeypadKeyListener implements View.OnClickListener {

        /**
         * Handles a digit or backspace key press.
         */
        @Override
        public final void onClick(@NonNull final View button) {

            // Backspace is told apart by id; digit keys are told apart by their tag.
            if (R.id.levelup_keypad_key_backspace == button.getId()) {
                deleteLastDigit();
            } else if (null != button.getTag()) {
                // The tag must be a number string, or Integer.valueOf throws.
                mEnteredDigits.append(Integer.valueOf(button.getTag().toString()));
                // The digit is appended first and then checked. With a maximum of 9999, "999" plus
                // 9 gives 9999 and is kept, but "9999" plus 1 gives 99991 and the digit is removed
                // again.
                if (getResources().getInteger(R.integer.levelup_tip_us_cents_maximum_value)
                        < getEnteredAmount()) {
                    // deleteLastDigit also refreshes the display, so both branches leave the shown
                    // text current.
                    deleteLastDigit();
                } else {
                    updateDisplay();
                }
            }
        }
    }

    private final class KeypadToggleListener implements View.OnClickListener {

        /**
         * Shows/hides the keypad.
         */
        @Override
        public final void onClick(@NonNull final View view) {
            switch (view.getId()) {
                case android.R.id.text1:

                    // The container is null before the view is created and after it is destroyed,
                    // so clicks in either state do nothing.
                    if (null == mKeypadContainer || mKeypadContainer.getVisibility() == View.VISIBLE) {
                        // It's already open; don't do much of anything.
                        return;
                    }

                    // Made visible before the reset below, so updateDisplay sees the open keypad
                    // and colors the zero as positive.
                    mKeypadContainer.setVisibility(View.VISIBLE);

                    selectTipAmount(0);

                    // Subclasses are told only after the visibility and the amount have both
                    // changed.
                    onKeypadVisibilityChanged(View.VISIBLE);
                    break;

                case android.R.id.button1:
                    hideKeypad();
                    break;

                default:
                    // no-op
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Refills the buffer from the bundle; the display is refreshed later, in
            // onActivityCreated.
            mEnteredDigits.append(savedInstanceState.getCharSequence(KEY_ENTERED_TIP));
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_keypad_tip_selector,
                container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewGroup rootLayout =
                (ViewGroup) LayoutUtil.requireView(view, R.id.levelup_fragment_content);

        // Zero start delays make the layout changes around the keypad showing or hiding animate at
        // once. The root layout must have a LayoutTransition, or these calls throw.
        rootLayout.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
        rootLayout.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        // Glom onto the keypad field/toggle
        mTipDisplay =
                (EditText) LayoutUtil.requireView(view, android.R.id.text1);
        mDoneButton =
                LayoutUtil.requireView(view, android.R.id.button1);
        mKeypadContainer =
                LayoutUtil.requireView(view, R.id.levelup_keypad_container);

        final KeypadToggleListener listener = new KeypadToggleListener();
        mTipDisplay.setOnClickListener(listener);
        mDoneButton.setOnClickListener(listener);

        // Glom onto the actual key action
        final KeypadKeyListener keyListener = new KeypadKeyListener();
        // Digit keys are found by the tags "0" through "9"; if any is missing, findViewWithTag
        // returns null and this line throws.
        for (int index = 0; index < 10; index++) {
            ((Button) view.findViewWithTag(Integer.toString(index))).setOnClickListener(keyListener);
        }

        final ImageButton backspace =
                (ImageButton) LayoutUtil.requireView(view, R.id.levelup_keypad_key_backspace);
        backspace.setOnClickListener(keyListener);
        final Resources.Theme activityTheme = requireActivity().getTheme();

        // Color the image button with the button text color.
        final TypedValue buttonStyleTypedValue = new TypedValue();
        // Looks up the theme's button style so the backspace icon can be tinted with that style's
        // text color; if the color is absent, 0 is used.
        activityTheme.resolveAttribute(android.R.attr.buttonStyle, buttonStyleTypedValue, true);
        final TypedArray buttonStyle =
                activityTheme.obtainStyledAttributes(buttonStyleTypedValue.resourceId,
                        new int[] { android.R.attr.textColor });
        backspace
                .setColorFilter(buttonStyle.getColor(0, 0), PorterDuff.Mode.MULTIPLY);
        // The TypedArray must be recycled once its value is read.
        buttonStyle.recycle();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the restored digits reach a live display; this also
        // replaces an empty buffer with "0".
        selectTipAmount(getEnteredAmount());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so that updateDisplay, hideKeypad and handleBackPressed skip view work while no
        // view exists.
        mDoneButton = null;
        mKeypadContainer = null;
        mTipDisplay = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(KEY_ENTERED_TIP, mEnteredDigits);
    }

    @Override
    public final boolean handleBackPressed() {
        // A back press is consumed only to close an open keypad; otherwise the base class decides.
        if (null != mKeypadContainer && View.VISIBLE == mKeypadContainer.getVisibility()) {
            hideKeypad();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void selectTipAmount(final int tipAmountInCents) {
        // Replaces the buffer with the value's decimal form, so 150 becomes "150".
        mEnteredDigits.setLength(0);
        mEnteredDigits.append(Integer.toString(tipAmountInCents));
        updateDisplay();
    }

    /** @return the amount the user entered, or 0 if nothing was entered */
    private int getEnteredAmount() {
        if (mEnteredDigits.length() > 0) {
            return Integer.valueOf(mEnteredDigits.toString());
        }
        return 0;
    }

    /**
     * Hides the keypad and sets the value if we have one.
     */
    private void hideKeypad() {
        // A missing or already hidden container makes repeated closes do nothing.
        if (null == mKeypadContainer || View.GONE == mKeypadContainer.getVisibility()) {
            // It's already closed; don't do much of anything.
            return;
        }

        // Hidden before re-selecting, so updateDisplay sees the closed state and a zero amount
        // turns neutral.
        mKeypadContainer.setVisibility(View.GONE);

        // Rewrites the buffer in normal form; for example, "05" becomes "5".
        selectTipAmount(getEnteredAmount());

        onKeypadVisibilityChanged(View.GONE);
    }

    private void deleteLastDigit() {
        if (mEnteredDigits.length() > 0) {
            // Removes one character; on an empty buffer nothing happens and the display is not
            // refreshed.
            mEnteredDigits.delete(mEnteredDigits.length() - 1, mEnteredDigits.length());
            updateDisplay();
        }
    }

    private void updateDisplay() {
        if (null != mTipDisplay) {

            final int enteredAmount = getEnteredAmount();

            // The entered cents are formatted through the keypad tip format string.
            mTipDisplay.setText(CreditFormatter.format(requireContext(),
                    R.string.levelup_keypad_tip_selector_tip_format,
                    new MonetaryValue(enteredAmount)));

            // Neutral only when the amount is 0 and the keypad is closed; any positive amount, or
            // an open keypad, gives the positive color.
            int resText = R.color.levelup_keypad_tip_selector_text_neutral;

            if (0 < enteredAmount) {
                resText = R.color.levelup_keypad_tip_selector_text_positive;
            } else if (null != mKeypadContainer && View.VISIBLE == mKeypadContainer.getVisibility()) {
                resText = R.color.levelup_keypad_tip_selector_text_positive;
            }
            mTipDisplay.setTextColor(ContextCompat.getColor(requireActivity(), resText));
        }
    }

    /**
     * Hook that receives View.VISIBLE or View.GONE after the keypad has changed; it does nothing
     * by default.
     */
    protected void onKeypadVisibilityChanged(final int visibility) {
        // no-op
    }
}
