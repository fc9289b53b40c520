package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads and writes the ISO 8601 date-times of the API, e.g. "2014-03-05T14:30:00-05:00".
 */
public final class DateFormatUtils {

    /**
     * Pattern of the API's date-times.
     */
    private static final String ISO_8601_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * Pattern of the API's date-times with milliseconds.
     */
    private static final String ISO_8601_MILLIS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    /**
     * @return a new format for the API's date-times. {@link DateFormat} is not thread safe, so
     *         each call gets its own.
     */
    @NonNull
    public static DateFormat getDefaultFormat() {
        return new SimpleDateFormat(ISO_8601_PATTERN, Locale.US);
    }

    /**
     * @param date the date.
     * @param format the format.
     * @return the formatted date.
     */
    @NonNull
    public static String format(@NonNull final Date date, @NonNull final DateFormat format) {
        return format.format(date);
    }

    /**
     * @param value the text.
     * @param format the format to read it with; an ISO 8601 value with milliseconds is read too.
     * @return the date.
     * @throws ParseException if the text is not a date.
     */
    @NonNull
    public static Date parseDate(@NonNull final String value, @NonNull final DateFormat format)
            throws ParseException {
        try {
            return format.parse(value);
        } catch (final ParseException e) {
            final SimpleDateFormat millisFormat =
                    new SimpleDateFormat(ISO_8601_MILLIS_PATTERN, Locale.US);
            millisFormat.setTimeZone(format.getTimeZone());
            try {
                return millisFormat.parse(value);
            } catch (final ParseException ignored) {
                throw e;
            }
        }
    }

    /**
     * @param value the text, an ISO 8601 date-time.
     * @param timeZone the time zone to read a value without a zone in.
     * @return the date.
     * @throws ParseException if the text is not a date.
     */
    @NonNull
    public static Date parseDate(@NonNull final String value, @NonNull final TimeZone timeZone)
            throws ParseException {
        final DateFormat format = getDefaultFormat();
        format.setTimeZone(timeZone);
        return parseDate(value, format);
    }

    /**
     * @param value the text, an ISO 8601 date-time.
     * @return the date.
     * @throws ParseException if the text is not a date.
     */
    @NonNull
    public static Date parse(@NonNull final String value) throws ParseException {
        return parseDate(value, getDefaultFormat());
    }

    /**
     * @param value the text, an ISO 8601 date-time.
     * @return the date.
     * @throws IllegalArgumentException if the text is not a date.
     */
    @NonNull
    public static Date parseIsoDate(@NonNull final String value) {
        try {
            return parse(value);
        } catch (final ParseException e) {
            throw new IllegalArgumentException("Not an ISO 8601 date: " + value, e);
        }
    }

    private DateFormatUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
