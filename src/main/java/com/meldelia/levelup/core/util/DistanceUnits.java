package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Converts distances measured in meters.
 */
public final class DistanceUnits {

    /**
     * Units of distance.
     */
    public enum Unit {
        /**
         * Meter.
         */
        METER(1.0f),
        /**
         * Kilometer.
         */
        KILOMETER(1000.0f),
        /**
         * Statute mile.
         */
        MILE(1609.344f);

        private final float mMeters;

        Unit(final float meters) {
            mMeters = meters;
        }
    }

    /**
     * The unit distances are shown in.
     */
    @NonNull
    public static final Unit DEFAULT_UNIT = Unit.MILE;

    /**
     * @param meters a distance in meters.
     * @param unit the unit to convert to.
     * @return the distance in the unit.
     */
    public static float convert(final float meters, @NonNull final Unit unit) {
        return meters / unit.mMeters;
    }

    /**
     * @param miles a distance in miles.
     * @return the distance in {@link #DEFAULT_UNIT}.
     */
    public static float convert(final float miles) {
        return convert(miles * Unit.MILE.mMeters, DEFAULT_UNIT);
    }

    private DistanceUnits() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
