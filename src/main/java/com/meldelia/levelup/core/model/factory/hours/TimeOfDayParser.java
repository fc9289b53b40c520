package com.meldelia.levelup.core.model.factory.hours;

import com.meldelia.levelup.core.model.hours.TimeOfDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses a {@link TimeOfDay} from a string.
 */
public final class TimeOfDayParser {

    /**
     * 24-hour text with seconds, e.g. "18:30:00". Locale.US keeps digit parsing independent of the
     * device locale. SimpleDateFormat keeps state while parsing, so an instance must not be used
     * from several threads at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Parse a provided time string.
     *
     * @param timeString the time of day to parse.
     * @return a {@link TimeOfDay} object.
     * @throws IllegalArgumentException if the text cannot be parsed.
     */
    public final TimeOfDay parse(final String timeString) throws IllegalArgumentException {
        final Date date;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as "25:00:00"
            // roll over into the next day instead of failing.
            date = dateFormat.parse(timeString);
        } catch (final ParseException e) {
            throw new IllegalArgumentException("Failed to parse hour string: " + timeString);
        }

        return TimeOfDay.Companion.fromDate(date);
    }
}
