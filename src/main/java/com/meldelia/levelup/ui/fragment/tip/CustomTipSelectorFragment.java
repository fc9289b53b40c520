package com.meldelia.levelup.ui.fragment.tip;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.text.CurrencyTextWatcher;

import java.util.regex.Pattern;

/**
 * Provides a group of radio buttons that let the user choose some preset tip
 * values, or enter their own custom amount.
 *
 * The preset tip values come from the {@code levelup_tip_dollars} (amounts in
 * cents) or {@code levelup_tip_percentages} array resources. The
 * {@code levelup_is_percent_tipping_enabled} boolean resource selects
 * percentage-based tipping.
 */
public class CustomTipSelectorFragment extends AbstractGenericTipSelectorFragment {

    /**
     * Matches any non-digit, so formatted text like "$12.34" reduces to "1234", read as cents.
     */
    private static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^\\d]");

    /** Used to determine whether tip options are percentage of the transaction
     * or a flat amount. */
    private boolean usesPercentages;

    /** Holds the preset values for the amount of tip. */
    private int[] tipOptions;

    /** Groups our radio buttons so the user can choose just one of them. */
    private RadioGroup radioGroup;

    /** Allows the user to enter a custom value for the amount of tip. */
    EditText customEditText;

    /** The radio button for the custom tip option. */
    RadioButton customRadioButton;

    /** The first option. */
    private RadioButton firstOptionButton;

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_custom_tip_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Chooses which array supplies the presets, and how each preset is labelled and turned
        // into a Tip.
        usesPercentages =
                getResources().getBoolean(R.bool.levelup_is_percent_tipping_enabled);

                radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

                if (usesPercentages) {
                    tipOptions = getResources().getIntArray(R.array.levelup_tip_percentages);
                } else {
                    tipOptions = getResources().getIntArray(R.array.levelup_tip_dollars);
                }

                // Presets are added first, so preset i is radio group child i; selectTipAmount
                // depends on this.
                for (int tipValue : tipOptions) {
                    final RadioButton rb = inflateRadioButton(R.layout.levelup_tip_radio_button);

            rb.setOnClickListener(new TipOptionClickListener(tipValue));

            // The zero option gets the left-edge background.
            if (tipValue == 0) {
                rb.setBackground(AppCompatResources.getDrawable(requireActivity(),
                        R.drawable.levelup_tip_radio_button_selector_left));
            } else {
                rb.setBackground(AppCompatResources.getDrawable(requireActivity(),
                        R.drawable.levelup_tip_radio_button_selector));
            }

            String rbText;
            if (usesPercentages) {
                rbText = getString(R.string.levelup_tip_selector_tip_percent_format,
                        tipValue);
            } else {
                MonetaryValue bill = new MonetaryValue(tipValue);
                // Whole-dollar amounts drop the cents: 200 shows as $2, 150 as $1.50.
                boolean isNonNegativeAmountMultipleOfOneHundredCents =
                        bill.getAmount() % 100 == 0;

                if (isNonNegativeAmountMultipleOfOneHundredCents) {
                    rbText =
                            bill.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext());
                } else {
                    rbText = bill.getFormattedAmountWithCurrencySymbol(requireContext());
                }
            }
            rb.setText(rbText);

            radioGroup.addView(rb);
        }

        // The custom option follows the presets, and its edit text follows it.
        final RadioButton rbCustomTip =
                inflateRadioButton(R.layout.levelup_tip_radio_button_custom);

        rbCustomTip.setOnCheckedChangeListener(new CustomTipCheckedListener(this));

        radioGroup.addView(rbCustomTip);

        // Add in an edit text to collect custom tip amount

        final EditText input = (EditText) LayoutInflater.from(getContext())
                .inflate(R.layout.levelup_tip_edit_text, radioGroup, false);

        // The field stays hidden until the custom option is chosen.
        input.setVisibility(View.GONE);
        input.setOnClickListener(new ClearTextClickListener(input));
        input.setOnEditorActionListener(new CustomTipEditorActionListener(this, input));
        input.addTextChangedListener(new CurrencyTextWatcher());
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable editable) {
                // Every edit re-parses the whole field, so "1.50" becomes 150 cents.
                int userTip =
                        (int) parseAmount(getTrimmedText(input)).getAmount();
                selectTipAmount(userTip);
            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                    final int start,
                    final int count,
                    final int after) {
                // no-op
            }

            @Override
            public void onTextChanged(final CharSequence s,
                    final int start,
                    final int before,
                    final int count) {
                // no-op
            }
        });
        input.setOnFocusChangeListener(new CustomTipFocusListener(input));

        radioGroup.addView(input);

        firstOptionButton = (RadioButton) radioGroup.getChildAt(0);
                // Child order is presets, custom radio button, custom edit text, so the last two
                // are found from the end.
                customRadioButton = (RadioButton) radioGroup.getChildAt(radioGroup.getChildCount() - 2);
                customEditText = (EditText) radioGroup.getChildAt(radioGroup.getChildCount() - 1);

                // The first preset starts checked.
                firstOptionButton.setChecked(true);
            }

    @Override
    public final void selectDefaultTip() {
        // Leaves custom entry for the presets before super selects a zero tip.
        firstOptionButton.setChecked(true);
        showPresetSelection();
        super.selectDefaultTip();
    }

    final class TipOptionClickListener implements View.OnClickListener {
        private final int tipAmount;

        /**
         * A percentage or a cent amount, depending on usesPercentages.
         */
        TipOptionClickListener(@IntRange(from = 0) final int tipValue) {
            tipAmount = tipValue;
        }

        @Override
        public final void onClick(@NonNull final View button) {
            // Hides the custom field first so selectTipAmount is allowed to check the matching
            // preset.
            showPresetSelection();
            selectTipAmount(tipAmount);
        }
    }

    /** Moves cursor to end of input. */
    static final void moveCursorToEnd(@NonNull final EditText input) {
        input.setSelection(input.getText().length());
    }

    /** Clears the text and hides the keyboard once the field loses focus. */
    static final void resetOnFocusLost(@NonNull final EditText editText, final boolean hasFocus) {
        // Losing focus discards a partial entry.
        if (!hasFocus) {
            editText.getText().clear();
            InputHelper.hideKeyboard(editText);
        }
    }

    /**
     * @return a custom view for the tip option.
     */
    private RadioButton inflateRadioButton(@LayoutRes final int layout) {
        return (RadioButton) LayoutInflater.from(getContext()).inflate(layout, radioGroup, false);
    }

    private void showPresetSelection() {
        customEditText.setVisibility(View.GONE);
        customRadioButton.setVisibility(View.VISIBLE);
    }

    private boolean isCustomFieldVisible() {
        return customEditText.getVisibility() == View.VISIBLE;
    }

    @NonNull
    static MonetaryValue parseAmount(@NonNull final CharSequence text) {
        // Empty text, or text with no digits, parses to 0 cents. A digit run beyond long range
        // makes Long.valueOf throw.
        long amountInCents = 0;
        if (text.length() > 0) {
            final String digits = NON_DIGIT_PATTERN.matcher(text).replaceAll("");
            if (digits.length() > 0) {
                amountInCents = Long.valueOf(digits);
            }
        }

        return new MonetaryValue(amountInCents);
    }

    static String getTrimmedText(@NonNull final TextView textView) {
        return textView.getText()
                .toString()
                .trim();
    }

    /** @return the proper tip type for the amount. */
    @NonNull
    public final Tip<?> createTip(@IntRange(from = 0) final int value) {
        // If this fragment expresses percentage values, and the user is not
        // using a custom value, then the value selected in the radio element
        // will be treated as a percentage. Otherwise it will be interpreted as
        // a fixed cent amount.
        if (usesPercentages && !isCustomFieldVisible()) {
            // Only presets are percentages; a custom entry is always cents.
            return new PercentageTip(value);
        }
        return new USCentTip(value);
    }

    @Override
    public void selectTipAmount(@IntRange(from = 0) final int tipValue) {
        int tipIndex = -1;

        // When a value appears twice, the last match wins.
        for (int i = 0; i < tipOptions.length; i++) {
            if (tipOptions[i] == tipValue) {
                tipIndex = i;
            }
        }
        // Only switch to a preset when the value matches one and no custom
        // tip is being entered.
        if (tipIndex >= 0 && customEditText.getVisibility() != View.VISIBLE) {
            ((RadioButton) radioGroup.getChildAt(tipIndex)).setChecked(true);
            showPresetSelection();
        }
    }
}
