/*
 * Models a location lookup in one of two forms. Success carries an Android location, and the
 * Unavailable singleton is used when the permission is denied.
 */
package com.meldelia.levelup.campaign.fetch;

import android.location.Location;

public abstract class LocationResult2 {

    /**
     * {@link LocationResult2} for a successful result.
     */
    public static final class Success extends LocationResult2 {

        /**
         * The location.
         */
        public final Location location;

        /**
         * Constructor.
         *
         * @param location the location
         */
        public Success(final Location location) {
            super((byte) 0);
            this.location = location;
        }

        /**
         * Two Success values are equal when their locations are equal, with two null locations
         * counting as equal. hashCode returns 0 for null to match.
         */
        @Override
        public final boolean equals(final Object other) {
            if (this != other) {
                if (!(other instanceof Success) || !kotlin.jvm.internal.Intrinsics.areEqual(this.location, ((Success) other).location)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            Location location = this.location;
            return location != null ? location.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "Success(location=" + this.location + ")";
        }
    }

    /**
     * {@link LocationResult2} for when the location is unavailable for some reason.
     */
    public static final class Unavailable extends LocationResult2 {
        /**
         * Unavailable keeps the default identity equality, so comparisons rely on this being the
         * only instance.
         */
        public static final Unavailable INSTANCE = new Unavailable();

        private Unavailable() {
            super((byte) 0);
        }
    }

    private LocationResult2() {
    }

    /**
     * The byte argument carries nothing. It only lets the nested subclasses reach the private
     * no-argument constructor.
     */
    LocationResult2(final byte b) {
        this();
    }
}
