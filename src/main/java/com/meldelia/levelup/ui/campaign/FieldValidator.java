package com.meldelia.levelup.ui.campaign;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;

import java.util.regex.Pattern;

/**
 * Validates fields
 */
public final class FieldValidator {

    /**
     * Regex for validating email addresses.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(".+@.+\\..+");

    /**
     * Validates an email field.
     *
     * @param editText {@link EditText} field to validate.
     * @return boolean true if the field is valid, false otherwise.
     */
    public static boolean validateEmail(final EditText editText) {
        // The text is trimmed before any checks, so surrounding spaces neither fail nor pass
        // validation.
        final String email = getTrimmedText(editText);

        // true here means the field was empty and its error is already shown.
        boolean error = validateNotEmpty(editText, email);

        if (!error) {
            if (EMAIL_PATTERN.matcher(email).matches()) {
                editText.setError(null);
            } else {
                // Shows the message and moves focus to this field.
                showFieldError(editText,
                        R.string.levelup_global_error_field_email_not_valid);
                error = true;
            }
        }

        return !error;
    }

    /**
     * Validates that a field contains text.
     *
     * @param editText the {@link EditText} field to validate.
     * @return boolean true if the field contains text, false otherwise.
     */
    public static boolean isValid(final EditText editText) {
        final String aliasTarget = getTrimmedText(editText);

        // Validate that the field is not empty.
        return !validateNotEmpty(editText, aliasTarget);
    }

    /**
     * Validates that an amount field holds an amount above zero.
     *
     * @param editText the {@link EditText} field to validate.
     * @return boolean true if the field holds an amount above zero, false otherwise.
     */
    public static boolean validateAmount(final EditText editText) {
        final String amount = getTrimmedText(editText);

        boolean valid = !validateNotEmpty(editText, amount);
        if (valid) {
            // Only the digits count, so "$0" and "$" are no amount.
            valid = amount.replaceAll("[^1-9]", "").length() > 0;
            if (!valid) {
                showFieldError(editText,
                        R.string.levelup_global_error_field_amount_not_valid);
            }
        }

        return valid;
    }

    /**
     * Get the trimmed text from the given field.
     *
     * @param view {@link TextView} to extract value from.
     * @return String {@link String} value of the {@link TextView} after being trimmed.
     */
    private static String getTrimmedText(final TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Sets an error on the field using the error string resource.
     *
     * @param editText the field that failed validation.
     * @param errorResId the resource ID of an error string.
     */
    private static void showFieldError(final EditText editText, final int errorResId) {
        final String msg = editText.getResources().getString(errorResId);
        editText.setError(msg);
        // Focus moves to the failing field. When several fields fail, the last one checked keeps
        // focus.
        editText.requestFocus();
    }

    /**
     * Returns true if the field value is empty.
     *
     * @param editText the field that is being validated.
     * @param fieldValue the editText's value.
     * @return true if the field is empty; otherwise returns false.
     */
    private static boolean validateNotEmpty(final EditText editText, final String fieldValue) {
        // Returns true when empty, meaning an error was shown; otherwise it clears any previous
        // error and returns false.
        if (TextUtils.isEmpty(fieldValue)) {
            showFieldError(editText,
                    R.string.levelup_global_error_field_cannot_be_blank);
            return true;
        } else {
            editText.setError(null);
            return false;
        }
    }
}
