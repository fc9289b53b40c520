package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.util.FormatUtils;

/**
 * Defines various miscellaneous utility methods for formatting particular objects as specific
 * strings, according to common usage.
 */
public final class CreditFormatter {

    /**
     * Format a monetary string template with the values of the given {@link MonetaryValue}s.
     *
     * @param context Context to use to retrieve the original string and to provide the
     *        {@link java.util.Locale} to use for the monetary values.
     * @param monetaryStringResId ID of a string to use as a template. This should be of the form
     *        {@code "Value: %s"} and currently only accepts 1 {@link MonetaryValue}.
     * @param values The monetary values to embed. Only the first value is used.
     * @return A {@link String} made from the template and the embedded value, or {@code null} if
     *         the first {@link MonetaryValue} is {@code null}.
     */
    public static String format(final Context context,
            final int monetaryStringResId,
            final MonetaryValue... values) {

        // Limit the generated variable length values list to a maximum of
        // 1 values.
        final String[] valuesFormatted = new String[1];

        // Populate the values.
        for (int index = 0; index <= valuesFormatted.length - 1; ++index) {

            // Do not allow nulls.
            if (null == values[index]) {

                return null;
            }

            // Get the monetary value formatted for display.
            valuesFormatted[index] = values[index].getFormattedAmountWithCurrencySymbol(context);
        }

        // Build the final string.
        final String monetaryString = context.getString(monetaryStringResId);

        // The template must hold exactly one %s for the formatted amount.
        return String.format(monetaryString, (Object[]) valuesFormatted);
    }

    /**
     * Build a new String object with the devices specifications.
     *
     * @param context Context.
     * @return String containing device details.
     */
    public static String buildDeviceInfo(final Context context) {

        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final StringBuilder deviceInfo = new StringBuilder();

        deviceInfo
                .append("\nBrand:").append(Build.BRAND)
                .append("\nDevice:").append(Build.DEVICE)
                .append("\nDisplay:").append(Build.DISPLAY)
                .append("\nFingerprint:").append(Build.FINGERPRINT)
                .append("\nHardware:").append(Build.HARDWARE)
                .append("\nID:").append(Build.ID)
                .append("\nManufacturer:").append(Build.MANUFACTURER)
                .append("\nModel:").append(Build.MODEL)
                .append("\nProduct:").append(Build.PRODUCT)
                .append("\nTags:").append(Build.TAGS)
                .append("\nType:").append(Build.TYPE)
                .append("\nUser:").append(Build.USER)
                .append("\nVersion.Release:").append(Build.VERSION.RELEASE);

        // MCC+MNC of the registered network, appended as-is.
        final String operator = telephonyManager.getNetworkOperator();
        deviceInfo.append("\nMobile Network (MCC+MNC):").append(operator);

        // Get the application details.
        final String app = RequestUtils.getAppInfo((Context) context.getApplicationContext());
        final String sdk = "1.0";

        // Produces a "---" separator, the app info, the SDK version line, and the build fields,
        // one per line.
        return FormatUtils.format(
                "\n\n---\n%s\n" +
                "ExampleBrand UISDK Version:%s\n" +
                "Android Build Info\n---%s",
                app,
                sdk,
                deviceInfo.toString());
    }

    /**
     * Replaces the strings in the given {@link CharSequence} with the respective text from
     * replacements, applying the respective style across each replacement.
     *
     * @param innerText The {@link CharSequence} to replace strings in.
     * @param original The {@link String}s to replace.
     * @param replacements The text to replace the respective {@link String} with in original.
     * @param styles The styles to apply to the replacements; {@code null} entries apply no style.
     * @return A {@link CharSequence} where every instance of original has been replaced with
     *         replacements.
     */
    private static CharSequence replaceWithStyledSpans(final CharSequence innerText,
            final String[] original,
            final CharSequence[] replacements, final CharacterStyle[] styles) {

        // Create the spanned string objects from the text to replace with.
        final SpannableString[] replaceWith = new SpannableString[replacements.length];

        // Iterate over the replacement items.
        for (int i = 0; i < original.length; ++i) {

            // Store the new spannable string.
            replaceWith[i] = new SpannableString(replacements[i]);

            // A null style leaves that replacement as plain text.
            if (styles[i] != null) {

                // Set the given span styling across the entire span.
                replaceWith[i].setSpan(styles[i], 0, replaceWith[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Do the actual replacement operation, preserving the styling.
        return TextUtils.replace(innerText, original, replaceWith);
    }

    /**
     * Formats the given template with the given items as styled text.
     *
     * @param context Context to use to resolve the string.
     * @param stringResId Text resource to use as the template.
     * @param formatItems The items to place in the template.
     * @return A {@link CharSequence} containing the items in actual styled text.
     */
    public static CharSequence format(final Context context, final int stringResId,
            final CharSequence[] formatItems) {

        // Use a variation that allows specifying the styles of the given CharSequence items.
        return formatWithPlaceholders(context, stringResId, formatItems,
                new CharacterStyle[formatItems.length]);
    }

    /**
     * Format the given template and items with the given text appearances. Will behave similarly to
     * {@link #format}, but will apply text appearances using a
     * {@link TextAppearanceSpan}. Only the first text appearance is used.
     *
     * @param context Context to use for the string and for attributes resolution.
     * @param stringResId String template to use to apply formatItems to.
     * @param formatItems The items to insert into stringResId.
     * @param textAppearanceResId Text appearance to use. If 0, then no span will be applied to
     *        the formatItem.
     * @return A {@link CharSequence} containing the given text, formatted as the given text
     *         appearance.
     */
    public static CharSequence format(final Context context, final int stringResId,
            final CharSequence[] formatItems,
            final int[] textAppearanceResId) {
        // Only index 0 of textAppearanceResId is read. An id of 0 means no span for that item.
        final TextAppearanceSpan[] appearanceSpans =
                new TextAppearanceSpan[Math.max(1, formatItems.length)];
        for (int i = 0; i < 1; ++i) {
            if (textAppearanceResId[i] != 0) {
                appearanceSpans[i] = new TextAppearanceSpan(context, textAppearanceResId[i]);
            } else {
                appearanceSpans[i] = null;
            }
        }
        return formatWithPlaceholders(context, stringResId, formatItems, appearanceSpans);
    }

    /**
     * Applies the given styles to the given replaceWithItems.
     *
     * @param context Context for resolving the original template.
     * @param formatStringResId The string to build our template from.
     * @param replaceWithItems The items to replace with.
     * @param styles The styles to apply to the replacements.
     * @return The styled and formatted text.
     */
    private static CharSequence formatWithPlaceholders(final Context context,
            final int formatStringResId,
            final CharSequence[] replaceWithItems, final CharacterStyle[] styles) {

        // Create the placeholders list.
        final String[] replaceItems = new String[replaceWithItems.length];

        // Populate the placeholders.
        for (int i = 0; i < replaceItems.length; ++i) {

            // Unique markers, for example "###PLACEHOLDER_0###", are formatted into the template
            // first. They are then swapped for the styled items, because String formatting would
            // drop the spans. Template text that already contains a marker would be replaced as
            // well.
            replaceItems[i] = "###PLACEHOLDER_" + i + "###";
        }

        // Get the plain text format string, with placeholders for the items.
        final CharSequence plainText = context.getString(formatStringResId, (Object[]) replaceItems);

        // Replace the placeholders with the items.
        return replaceWithStyledSpans(plainText, replaceItems, replaceWithItems, styles);
    }

    /**
     * Returns the correct ordinal suffix for the given integer.
     *
     * @param value The number to generate the suffix for.
     * @return The ordinal suffix.
     */
    public static CharSequence getOrdinalSuffix(final int value) {
        final CharSequence suffix;

        // 11, 12 and 13, and likewise 111 to 113, take "th" despite their last digit.
        switch (value % 100) {
            case 11:
            case 12:
            case 13:
                suffix = "th";
                break;
            default:
                // Otherwise the last digit decides. For example, 21 gives "st", 22 gives "nd", 103
                // gives "rd", and 40 gives "th".
                switch (value % 10) {
                    case 1:
                        suffix = "st";
                        break;
                    case 2:
                        suffix = "nd";
                        break;
                    case 3:
                        suffix = "rd";
                        break;
                    default:
                        suffix = "th";
                        break;
                }
                break;
        }

        return suffix;
    }
}
