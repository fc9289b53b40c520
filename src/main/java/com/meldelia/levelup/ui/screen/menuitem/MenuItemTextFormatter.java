/*
 * Turns menu item numbers into display strings using the given Android context's string resources.
 * Money amounts go through one MonetaryValueFormatter built from the same context. The add and
 * update button texts both wrap formatPrice's output. Choice subtitles are picked from the
 * minimum, maximum and free selection counts.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.content.Context;
import android.support.annotation.NonNull;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.checkout.MonetaryValueFormatter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Formats strings for a menu item.
 */
public final class MenuItemTextFormatter implements MenuItemFormatter {
    @NonNull private final Context context;
    @NonNull private final MonetaryValueFormatter moneyFormatter;

    /**
     * Create a new formatter to format menu item strings.
     *
     * @param context the context for accessing resources.
     */
    public MenuItemTextFormatter(@NonNull final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // Built once here and reused for every price, so all money strings share one formatter.
        moneyFormatter = new MonetaryValueFormatter(this.context);
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public String formatCalories(final int calories) {
        final String result;
        // Zero or negative calories give an empty string rather than a labeled value.
        if (calories > 0) {
            result = context.getString(R.string.levelup_order_ahead_calories,
                    String.valueOf(calories));
        } else {
            result = "";
        }

        return result;
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public String formatAddButtonText(final long total) {
        // Wraps the money string from formatPrice in the add-button resource, so both share
        // one money format.
        return context.getString(R.string.levelup_menu_item_add_button_text, formatPrice(total));
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public String formatPrice(final long total) {
        return moneyFormatter.format(total);
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public String formatChoices(
        final long minimumSelections,
        final long maximumSelections,
        final long freeSelections) {

        String result;

        // Branch order matters. An equal minimum and maximum is checked first, so min 2 and max 2
        // gives the exact format with 2, even when both are Long.MAX_VALUE.
        if (maximumSelections == minimumSelections) {
            result = context.getString(R.string.levelup_order_ahead_group_select_exact_format, (Long) maximumSelections);
        } else if (minimumSelections != 0 && maximumSelections == Long.MAX_VALUE) {
            // Long.MAX_VALUE is handled as an open maximum. Min 1 with it uses the at-least
            // format, while min 0 with it falls to the next branch and uses the any text with no
            // count.
            result = context.getString(R.string.levelup_order_ahead_group_select_at_least_format, (Long) minimumSelections);
        } else if (maximumSelections == Long.MAX_VALUE) {
            result = context.getString(R.string.levelup_order_ahead_group_select_any);
        } else if (minimumSelections == 0) {
            // Reached only with a maximum below Long.MAX_VALUE. Min 0 and max 3 use the at-most
            // format; min 1 and max 3 fall through to the between format with both numbers.
            result = context.getString(R.string.levelup_order_ahead_group_select_at_most_format, (Long) maximumSelections);
        } else if (maximumSelections != minimumSelections) {
            result = context.getString(R.string.levelup_order_ahead_group_select_between_format, (Long) minimumSelections, (Long) maximumSelections);
        } else {
            result = "";
        }

        // A positive free count is appended to whichever subtitle was chosen. For example, max 3
        // with free 1 gives the at-most text followed by the free suffix for 1.
        if (freeSelections > 0) {
            result += context.getString(R.string.levelup_order_ahead_group_select_free_suffix_format, (Long) freeSelections);
        }

        Intrinsics.checkExpressionValueIsNotNull(result, "subtitle");
        return result;
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public String formatUpdateButtonText(final long total) {
        // Mirrors the add button text, using the update button resource around the same formatted
        // price.
        return context.getString(R.string.levelup_menu_item_update_button_text, formatPrice(total));
    }
}
