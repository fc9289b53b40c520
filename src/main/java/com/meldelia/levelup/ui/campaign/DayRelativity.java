package com.meldelia.levelup.ui.campaign;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.Clock;

import java.util.Calendar;
import java.util.Date;

/**
 * Tells how many calendar days a date lies from today, in the default time zone.
 */
public final class DayRelativity {

    /**
     * @param date the date to compare with today ({@link Clock#now()}).
     * @return 0 for today, 1 for tomorrow, -1 for yesterday, and so on.
     */
    public static int relativeDay(@NonNull final Date date) {
        final Calendar today = startOfDay(Clock.now());
        final Calendar day = startOfDay(date);
        int days = 0;

        // Steps day by day, so daylight saving changes do not shift the count.
        while (today.before(day)) {
            today.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }

        while (today.after(day)) {
            today.add(Calendar.DAY_OF_MONTH, -1);
            days--;
        }

        return days;
    }

    @NonNull
    private static Calendar startOfDay(@NonNull final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private DayRelativity() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
