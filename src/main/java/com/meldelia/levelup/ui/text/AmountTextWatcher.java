package com.meldelia.levelup.ui.text;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.NumberFormat;
import java.util.regex.Pattern;

/**
 * Keeps an amount field in whole currency units with the currency symbol, e.g. "$25". Every
 * character that is not a digit is dropped.
 */
public class AmountTextWatcher implements TextWatcher {

    /**
     * Matches every character that is not a digit.
     */
    private static final Pattern NON_DIGITS = Pattern.compile("[^0-9]");

    /**
     * The longest number of digits kept, so the amount always fits in a long.
     */
    private static final int MAX_DIGITS = 9;

    /**
     * True while this watcher changes the text itself.
     */
    private boolean mFormatting;

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Nothing to do.
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // Nothing to do.
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (mFormatting) {
            return;
        }

        String digits = NON_DIGITS.matcher(s).replaceAll("");
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(0, MAX_DIGITS);
        }

        final String formatted;
        if (digits.isEmpty()) {
            formatted = "";
        } else {
            final NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setMaximumFractionDigits(0);
            format.setMinimumFractionDigits(0);
            format.setGroupingUsed(false);
            formatted = format.format(Long.parseLong(digits));
        }

        if (!formatted.equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
        }
    }
}
