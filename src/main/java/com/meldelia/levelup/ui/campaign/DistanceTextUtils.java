package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.DistanceUnits;
import com.meldelia.levelup.ui.R;

import java.util.Locale;

/**
 * Formats distances for display, e.g. "1.2 mi".
 */
public final class DistanceTextUtils {

    /**
     * @return the unit distances are shown in.
     */
    @NonNull
    public static DistanceUnits.Unit getDistanceUnit() {
        return DistanceUnits.DEFAULT_UNIT;
    }

    /**
     * Formats a distance in the {@link #getDistanceUnit() default unit}.
     *
     * @param context the context.
     * @param meters the distance in meters.
     * @return the text of the distance.
     */
    @NonNull
    public static String formatDistance(@NonNull final Context context, final float meters) {
        return formatDistance(context.getResources(), meters, getDistanceUnit());
    }

    /**
     * Formats a distance in the given unit.
     *
     * @param resources the resources.
     * @param meters the distance in meters.
     * @param unit the unit to show the distance in.
     * @return the text of the distance.
     */
    @NonNull
    public static String formatDistance(@NonNull final Resources resources, final float meters,
            @NonNull final DistanceUnits.Unit unit) {
        return formatDistanceValue(resources, DistanceUnits.convert(meters, unit), unit);
    }

    /**
     * Formats a distance that is already expressed in {@code unit}.
     *
     * @param resources the resources.
     * @param value the distance in {@code unit}.
     * @param unit the unit of {@code value}.
     * @return the text of the distance.
     */
    @NonNull
    public static String formatDistanceValue(@NonNull final Resources resources, final float value,
            @NonNull final DistanceUnits.Unit unit) {
        final int format;
        switch (unit) {
            case METER:
                format = R.string.levelup_distance_format_meters;
                break;
            case KILOMETER:
                format = R.string.levelup_distance_format_kilometers;
                break;
            default:
                format = R.string.levelup_distance_format_miles;
                break;
        }
        return resources.getString(format, String.format(Locale.getDefault(), "%.1f", value));
    }

    private DistanceTextUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
