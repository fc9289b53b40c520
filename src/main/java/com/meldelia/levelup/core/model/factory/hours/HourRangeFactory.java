package com.meldelia.levelup.core.model.factory.hours;

import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.TimeOfDay;

import java.util.Map;

/**
 * Creates {@link HourRange}s from a bag of data (a {@link java.util.Map}).
 */
public final class HourRangeFactory {

    /**
     * SimpleDateFormat inside the parser keeps state while parsing, so one factory must not be
     * used from several threads at once.
     */
    private final TimeOfDayParser parser = new TimeOfDayParser();

    /**
     * Parses a map that contains hour range data.
     *
     * @param rawHourRange the map with hour range data.
     * @return an {@link HourRange}
     */
    public final HourRange create(final Map<String, String> rawHourRange) throws IllegalArgumentException {
        // Open is parsed before close, so a map missing both keys reports the missing opens_at.
        return new HourRange(
                getOpenFromMap(rawHourRange),
                getCloseFromMap(rawHourRange),
                false);
    }

    /**
     * Parse the "open" hour from a map of hour range data.
     */
    private TimeOfDay getOpenFromMap(final Map<String, String> rawHourRange) throws IllegalArgumentException {
        final String opensAtString = rawHourRange.get("opens_at");
        // A missing key and an unparseable value both end in IllegalArgumentException, so callers
        // need to catch only that type.
        if (opensAtString == null) {
            throw new IllegalArgumentException("Missing opens_at");
        }
        return parser.parse(opensAtString);
    }

    /**
     * Parse the "closing" hour from a map of hour range data.
     */
    private TimeOfDay getCloseFromMap(final Map<String, String> rawHourRange) throws IllegalArgumentException {
        final String closesAtString = rawHourRange.get("closes_at");
        if (closesAtString == null) {
            throw new IllegalArgumentException("Missing closes_at");
        }
        return parser.parse(closesAtString);
    }
}
