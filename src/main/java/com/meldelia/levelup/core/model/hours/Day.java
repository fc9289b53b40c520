/*
 * Models the seven weekdays with their java.util.Calendar DAY_OF_WEEK numbers, Sunday 1 through
 * Saturday 7. A map built once from the constants turns a Calendar number back into a Day, and the
 * Companion holder uses it for date lookups. Neighbouring days wrap by declaration order, and
 * display names come from Calendar for a locale, not from the key.
 */
package com.meldelia.levelup.core.model.hours;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public enum Day {
    SUNDAY("Sunday", 1),
    MONDAY("Monday", 2),
    TUESDAY("Tuesday", 3),
    WEDNESDAY("Wednesday", 4),
    THURSDAY("Thursday", 5),
    FRIDAY("Friday", 6),
    SATURDAY("Saturday", 7);

    /**
     * Filled in the static block once every constant exists; the numbers 1 to 7 are distinct, so
     * each constant gets its own entry.
     */
    private static final Map<Integer, Day> dayByDayOfWeek;
    public static final Companion Companion = new Companion();
    private final String key;
    private final int dayOfWeek;

    static {
        Day[] days = values();
        Collection collection = new ArrayList(days.length);
        for (Day day : days) {
            collection.add(TuplesKt.to(Integer.valueOf(day.dayOfWeek), day));
        }
        dayByDayOfWeek = MapsKt.toMap(collection);
    }

    private Day(String key, int dayOfWeek) {
        this.key = key;
        this.dayOfWeek = dayOfWeek;
    }

    public final int getDayOfWeek() {
        return this.dayOfWeek;
    }

    public final String getKey() {
        return this.key;
    }

    public final Day getNext() {
        Day[] days = values();
        int length = days.length;
        // Wraps past the end: SATURDAY has ordinal 6, and (6 + 1) % 7 = 0 gives SUNDAY.
        return days[(ordinal() + 1) % length];
    }

    public final Day getPrevious() {
        Day[] days = values();
        int length = days.length;
        int ordinal = ordinal();
        int index;
        // SUNDAY at ordinal 0 would give index -1, so it wraps to length - 1 = 6, which is
        // SATURDAY.
        if (ordinal > 0) {
            index = ordinal() - 1;
        } else {
            index = length - 1;
        }
        return days[index];
    }

    public final String displayNameForLocale(Locale locale) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time's fields, so only the day of week set next decides the
        // name.
        calendar.clear();
        calendar.set(Calendar.DAY_OF_WEEK, this.dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
    }

    @Override
    public final String toString() {
        Locale locale = Locale.getDefault();
        return displayNameForLocale(locale);
    }

    public static final Day fromDate(Date date) throws Throwable {
        return Companion.fromDate(date);
    }

    public static final List<Day> week() {
        return Companion.week();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Day fromDate(Date date) throws Throwable {
            // The date is read in the default time zone, so one instant can fall on different days
            // on devices in different zones.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return fromDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        }

        public final List<Day> week() {
            return ArraysKt.asList(Day.values());
        }

        private final Day fromDayOfWeek(int dayOfWeek) throws Throwable {
            Day day = Day.dayByDayOfWeek.get(dayOfWeek);
            // Calendar gives only 1 to 7, all of which are mapped, so only other numbers reach
            // this throw.
            if (day == null) {
                throw new IllegalArgumentException("Invalid day of week: ".concat(String.valueOf(dayOfWeek)));
            }
            return day;
        }
    }
}
