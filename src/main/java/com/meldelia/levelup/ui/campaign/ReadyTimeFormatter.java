package com.meldelia.levelup.ui.campaign;

import android.content.res.Resources;

import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Utility methods for assembling order ready time texts.
 */
public final class ReadyTimeFormatter {

    /**
     * Returns the ASAP ready time text.
     *
     * @param resources Resources used to provide access to strings.
     * @param readyTime Ready time {@link Date}.
     * @return String ASAP ready time text.
     */
    public static String getReadyTimeAsapText(final Resources resources, final Date readyTime) {
        // The formatted time is always capitalized before it is placed in the ASAP wrapper.
        return resources.getString(
                R.string.levelup_order_ahead_review_order_ready_time_asap_wrapper,
                format(resources, readyTime, true));
    }

    /**
     * Formats the ready time text relative to today, tomorrow or a later date.
     *
     * @param resources Resources to fetch the text from.
     * @param readyTime time to assemble the string for.
     * @param capitalize whether or not to capitalize the result. If false, the result is returned
     *        unchanged.
     * @return the text for the ready time description.
     */
    public static String format(final Resources resources, final Date readyTime,
            final boolean capitalize) {
        final List<String> formatArgs = new ArrayList<String>();
        final int formatString;

        // Number of days between today and the ready time.
        switch (DayRelativity.relativeDay(readyTime)) {
            // Any value other than 0 or 1, including negative ones, falls to the default case and
            // gets an explicit date.
            case 0:
                formatString = R.string.levelup_order_ahead_review_order_ready_time_today;
                break;
            case 1:
                formatString = R.string.levelup_order_ahead_review_order_ready_time_tomorrow;
                break;
            default:
                formatString = R.string.levelup_order_ahead_review_order_ready_time_after_tomorrow;
                // The date argument is added before the time argument. The after-tomorrow template
                // expects two arguments, date then time; the others expect only the time. Both
                // formats use the default locale.
                formatArgs.add(new SimpleDateFormat("MMM dd").format(readyTime));
                break;
        }

        // Every case requires the time. Use the locale defined date format.
        final String dateFormat = resources
                .getString(R.string.levelup_ready_time_date_format);
        formatArgs.add(new SimpleDateFormat(dateFormat).format(readyTime));

        // The argument order here must match the placeholders in the chosen string resource.
        final String readyTimeString = resources.getString(formatString, (Object[]) formatArgs.toArray(
                new String[formatArgs.size()]));
        return capitalize ? StringUtils.capitalize(readyTimeString) : readyTimeString;
    }

    /**
     * Returns the relative ready time text.
     *
     * @param resources Resources used to provide access to strings.
     * @param readyTime Ready time {@link Date}.
     * @return String relative ready time text.
     */
    public static String format(final Resources resources, final Date readyTime) {
        return formatTimeDelta(resources, Clock.now(), readyTime);
    }

    /**
     * Return a formatted time delta between currentTime and targetTime.
     *
     * @param resources Resources to use when formatting the string
     * @param currentTime the time to consider "now"
     * @param targetTime the time to compare with currentTime
     * @return a string of the time between the two in the preferred format
     */
    private static String formatTimeDelta(final Resources resources, final Date currentTime,
            final Date targetTime) {
        // The direction is dropped here. The past or future wording is chosen later by comparing
        // the dates.
        final long delta = Math.abs(targetTime.getTime() - currentTime.getTime());
        final long minuteFuzzMillis = TimeUnit.MINUTES.toMillis(2);
        final long halfMinuteFuzzMillis = minuteFuzzMillis / 2;

        final long deltaLow, deltaHigh;
        // Builds a window of one minute either side of the delta. For example, a delta of 5
        // minutes gives 4 to 6 minutes.
        if (delta > halfMinuteFuzzMillis) {
            deltaLow = delta - halfMinuteFuzzMillis;
            deltaHigh = delta + halfMinuteFuzzMillis;
        } else {
            // Deltas of up to one minute become 0 to 2 minutes instead of a window below zero.
            deltaLow = 0;
            deltaHigh = minuteFuzzMillis;
        }

        // toMinutes truncates. For example, 270000 ms is 4 minutes.
        final long deltaLowMinutes = TimeUnit.MILLISECONDS.toMinutes(deltaLow);
        final long deltaHighMinutes = TimeUnit.MILLISECONDS.toMinutes(deltaHigh);

        if (deltaLowMinutes == deltaHighMinutes) {
            return formatMinutesDelta(resources, currentTime, targetTime, (int) deltaLowMinutes);
        } else {
            return formatMinutesRange(resources, currentTime, targetTime, deltaLowMinutes,
                    deltaHighMinutes);
        }
    }

    /**
     * Formats an exact number of minutes until or since the target time.
     *
     * @param resources Resources to use when formatting the string.
     * @param currentTime the time to consider "now".
     * @param targetTime the time to compare with currentTime.
     * @param deltaMinutes minutes between the two times.
     * @return the formatted text.
     */
    private static String formatMinutesDelta(final Resources resources, final Date currentTime,
            final Date targetTime, final int deltaMinutes) {
        final int timeFormatResId;
        // Equal times are not before, so they use the "since" wording.
        if (currentTime.before(targetTime)) {
            timeFormatResId = R.plurals.levelup_order_ahead_review_order_ready_time_wait_until_no_fuzz;
        } else {
            timeFormatResId = R.plurals.levelup_order_ahead_review_order_ready_time_since_no_fuzz;
        }
        // The minute count both selects the plural form and fills the placeholder.
        return resources.getQuantityString(timeFormatResId, deltaMinutes, deltaMinutes);
    }

    /**
     * Formats a range of minutes until or since the target time.
     *
     * @param resources Resources to use when formatting the string.
     * @param currentTime the time to consider "now".
     * @param targetTime the time to compare with currentTime.
     * @param deltaMinutes1 lower bound of the range in minutes.
     * @param deltaMinutes2 upper bound of the range in minutes.
     * @return the formatted text.
     */
    private static String formatMinutesRange(final Resources resources, final Date currentTime,
            final Date targetTime, final long deltaMinutes1, final long deltaMinutes2) {
        final int timeFormatResId;
        if (currentTime.before(targetTime)) {
            timeFormatResId = R.string.levelup_order_ahead_review_order_ready_time_wait_until;
        } else {
            timeFormatResId = R.string.levelup_order_ahead_review_order_ready_time_since;
        }
        // Both bounds are passed as longs, so the template's placeholders must accept them.
        return resources.getString(timeFormatResId, deltaMinutes1, deltaMinutes2);
    }
}
