package com.meldelia.levelup.ui.text;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Pattern;

/**
 * Keeps a money field formatted with the currency symbol and cents, e.g. "$1.50". The digits
 * typed are read as cents, so typing 1, 5, 0 gives "$1.50".
 */
public class CurrencyTextWatcher implements TextWatcher {

    /**
     * Matches every character that is not a digit.
     */
    private static final Pattern NON_DIGITS = Pattern.compile("[^0-9]");

    /**
     * The longest number of digits kept, so the amount always fits in a long.
     */
    private static final int MAX_DIGITS = 9;

    /**
     * The number of cent digits.
     */
    private static final int CENT_DIGITS = 2;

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
            format.setMinimumFractionDigits(CENT_DIGITS);
            format.setMaximumFractionDigits(CENT_DIGITS);
            formatted = format.format(BigDecimal.valueOf(Long.parseLong(digits), CENT_DIGITS));
        }

        if (!formatted.equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
        }
    }
}
