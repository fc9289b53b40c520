package com.meldelia.levelup.core.model.factory.hours;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.DayHours;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.OpenHours;
import com.meldelia.levelup.core.model.hours.SplitHourRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Creates an {@link OpenHours} from a bag of hours data.
 */
public final class OpenHoursFactory {

    /**
     * Parses an {@link OpenHours} through a bag of data (a {@link Map}).
     *
     * @param rawHours the map containing the hours data.
     * @return an {@link OpenHours} object.
     * @throws IllegalArgumentException if the data contained in the map is in the incorrect format.
     */
    public final OpenHours create(final Map<String, ? extends List<? extends Map<String, String>>> rawHours)
            throws IllegalArgumentException {

        // Every raw range is parsed before any adjustment, so one malformed entry aborts the whole
        // call with IllegalArgumentException.
        final Map<String, List<HourRange>> hoursRangelistMap = createHourRangeListMap(rawHours);

        // This edits the range lists in place and must run before the DayHours are built, or they
        // would hold the unwrapped ranges.
        adjustHoursToAccountForDayWrap(hoursRangelistMap);

        return new OpenHours(createDayHoursMap(hoursRangelistMap));
    }

    /**
     * Take our day to week mapping and adjust it to account for day wrapping. If we have Friday
     * hours of 18:00 to closing and Saturday hours from open to 02:00 we should rewrite these into
     * a single range. Friday from 18:00 to 02:00, and no range for Saturday. Scenarios may exist
     * that conflict in a way that cannot be fixed (e.g. Friday: 18:00 - closing, Saturday:
     * open - closing), but those should not be handled here.
     */
    private void adjustHoursToAccountForDayWrap(final Map<String, List<HourRange>> weekHoursMap) {
        // Days are handled in week order and each step edits both today and tomorrow. A day whose
        // first range was removed here is then checked against its own next day by its remaining
        // last range.
        final Iterable<Day> days = Day.Companion.week();

        for (final Day day : days) {

            final List<HourRange> todayRanges = weekHoursMap.get(day.getKey());
            final List<HourRange> tomorrowRanges = weekHoursMap.get(day.getNext().getKey());

            // A day absent from the map breaks the chain: nothing wraps into or out of it.
            if (todayRanges != null && tomorrowRanges != null) {
                if (shouldWrapAcrossDay(todayRanges, tomorrowRanges)) {
                    // wrap it all up.
                    wrapAcrossDay(todayRanges, tomorrowRanges);
                }
            }
        }
    }

    /**
     * Wrap ranges across day, which in our case means:
     *
     * 1. Remove the last range for the date that's ending on the next day.
     * 2. Add the range that's starting on this date to the list.
     * 3. Remove the range we added to this date from the next date.
     */
    private void wrapAcrossDay(final List<HourRange> todayRanges, final List<HourRange> tomorrowRanges) {
        // Both lists are non-empty here, because shouldWrapAcrossDay returns false for an empty
        // list.
        final HourRange todayLastRange = todayRanges.get(todayRanges.size() - 1);
        final HourRange tomorrowFirstRange = tomorrowRanges.get(0);

        final HourRange wrappedRange = todayLastRange.wrapToRangeOnNextDay(tomorrowFirstRange);
        // A split range puts one part on each day. Otherwise one combined range stays on today,
        // and tomorrow just loses its first range.
        if (wrappedRange.getShouldSplit()) {
            final SplitHourRange splitRange = wrappedRange.splitRangeAcrossDays();
            applySplitRangeToHours(splitRange, todayRanges, tomorrowRanges);
        } else {
            applyWrappedRangeToHours(wrappedRange, todayRanges, tomorrowRanges);
        }
    }

    /**
     * Applies a range that should be split across both days.
     */
    private void applySplitRangeToHours(
            final SplitHourRange splitRange,
            final List<HourRange> firstListRanges,
            final List<HourRange> secondListRanges) {

        // The old last range is removed before adding, so the first-day part becomes today's new
        // last range.
        firstListRanges.remove(firstListRanges.size() - 1);
        firstListRanges.add(splitRange.getRangeForFirstDay());
        secondListRanges.remove(0);
        // The second-day part takes the place of tomorrow's first range, so the list stays in
        // time order for the next day's wrap check.
        secondListRanges.add(0, splitRange.getRangeForSecondDay());
    }

    /**
     * Applies a range that cannot be split across both days and should be wrapped into one single
     * range.
     */
    private void applyWrappedRangeToHours(
            final HourRange wrappedRange,
            final List<HourRange> firstListRanges,
            final List<HourRange> secondListRanges) {
        // The index is taken before removal, so exactly the merged range is replaced.
        firstListRanges.remove(firstListRanges.size() - 1);
        firstListRanges.add(wrappedRange);
        secondListRanges.remove(0);
    }

    /**
     * Whether the last range of today closes at midnight and the first range of tomorrow opens at
     * midnight, neither of them being open all day.
     */
    private boolean shouldWrapAcrossDay(
            final List<HourRange> todayRanges,
            final List<HourRange> tomorrowRanges) {
        // A day with no ranges never wraps with its neighbours.
        if (todayRanges.isEmpty() || tomorrowRanges.isEmpty()) {
            return false;
        }

        final HourRange todayLastRange = todayRanges.get(todayRanges.size() - 1);
        final HourRange tomorrowFirstRange = tomorrowRanges.get(0);

        // For example, Friday's last range 18:00 to midnight and Saturday's first range midnight
        // to 02:00 become one Friday range. All-day ranges are excluded, so a 24-hour day is never
        // merged into a neighbour.
        return todayLastRange.getClosesAtMidnight() && !todayLastRange.getOpenAllDay()
                && tomorrowFirstRange.getOpensAtMidnight() && !tomorrowFirstRange.getOpenAllDay();
    }

    /**
     * Create a day key to {@link DayHours} mapping.
     */
    private Map<String, DayHours> createDayHoursMap(final Map<String, ? extends List<HourRange>> days) {
        // LinkedHashMap keeps the result in the order of Day.Companion.week().
        final Map<String, DayHours> dayHoursMap = new LinkedHashMap<>();

        for (final Day day : Day.Companion.week()) {
            // Days that are absent or mapped to null are left out of the result rather than given
            // empty hours.
            if (days.get(day.getKey()) != null) {
                final List<HourRange> hours = days.get(day.getKey());
                if (hours == null && !days.containsKey(day.getKey())) {
                    throw new NoSuchElementException("Key " + day.getKey() + " is missing in the map.");
                }

                dayHoursMap.put(day.getKey(), new DayHours(hours, day));
            }
        }

        return dayHoursMap;
    }

    /**
     * Creates a {@link HourRange} list.
     *
     * @param hourRangesList the list of hour ranges.
     * @param hourRangeFactory the instance of the factory that trampolines individual hour range
     * entries to a proper HourRange instance.
     */
    private List<HourRange> createHourRangeList(
            final List<? extends Map<String, String>> hourRangesList,
            final HourRangeFactory hourRangeFactory) throws IllegalArgumentException {
        // Sized to the raw list; ranges keep the order they had in the raw data.
        final List<HourRange> hourRanges = new ArrayList<>(hourRangesList.size());

        for (final Map<String, String> rawHourRangeObj : hourRangesList) {
            hourRanges.add(hourRangeFactory.create(rawHourRangeObj));
        }

        return hourRanges;
    }

    /**
     * Creates a day key to {@link HourRange} list mapping.
     */
    private Map<String, List<HourRange>> createHourRangeListMap(
            final Map<String, ? extends List<? extends Map<String, String>>> rawHours)
            throws IllegalArgumentException {

        // One factory, and so one parser, is shared by every day of this call.
        final HourRangeFactory hrFactory = new HourRangeFactory();
        // Order does not matter here because later steps look up by day key. Keys that are not
        // week days are kept here but dropped when the DayHours map is built.
        final Map<String, List<HourRange>> hourRangeListMap = new HashMap<>();

        for (final Map.Entry<String, ? extends List<? extends Map<String, String>>> entry
                : rawHours.entrySet()) {
            hourRangeListMap.put(entry.getKey(), createHourRangeList(entry.getValue(), hrFactory));
        }

        return hourRangeListMap;
    }
}
