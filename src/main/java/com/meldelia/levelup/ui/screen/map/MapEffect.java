/*
 * Defines the one-off actions the map screen can ask for: leaving the map with an optional chosen
 * location, dialling a number, opening external maps at a coordinate, and showing a location's
 * menu. Each action is a nested final subclass that compares by value over its fields. Every
 * subclass calls the byte-taking constructor, which discards its argument and runs the private
 * no-argument one.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;

public abstract class MapEffect {

    public static final class ExitMap extends MapEffect {
        /**
         * Nullable: the no-argument constructor leaves it null, and equals and hashCode treat two
         * null results as equal with hash 0.
         */
        public final Location result;

        public ExitMap() {
            this(null);
        }

        /**
         * The only constructor that accepts a null location here. DialPhone and ShowMenu reject
         * null arguments.
         */
        public ExitMap(Location location) {
            super((byte) 0);
            this.result = location;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ExitMap) && Intrinsics.areEqual(this.result, ((ExitMap) obj).result);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            Location location = this.result;
            if (location != null) {
                return location.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            // Labels differ from class names (Exit, Phone, GoogleMaps, Menu), so log output shows
            // these short names.
            return "Exit(result=" + this.result + ")";
        }
    }

    public static final class DialPhone extends MapEffect {
        public final String phoneNumber;

        public DialPhone(String phoneNumber) {
            super((byte) 0);
            // Throws at construction on a null number, so the field is non-null afterwards.
            Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
            this.phoneNumber = phoneNumber;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof DialPhone) && Intrinsics.areEqual((Object) this.phoneNumber, (Object) ((DialPhone) obj).phoneNumber);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.phoneNumber;
            if (str != null) {
                return str.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "Phone(phoneNumber=" + this.phoneNumber + ")";
        }
    }

    public static final class OpenGoogleMaps extends MapEffect {
        public final double latitude;
        public final double longitude;

        public OpenGoogleMaps(double latitude, double longitude) {
            super((byte) 0);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                // Uses Double.compare, so NaN coordinates equal each other and 0.0 differs from
                // -0.0.
                return (obj instanceof OpenGoogleMaps) && Double.compare(this.latitude, ((OpenGoogleMaps) obj).latitude) == 0 && Double.compare(this.longitude, ((OpenGoogleMaps) obj).longitude) == 0;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            long latitudeBits = Double.doubleToLongBits(this.latitude);
            long longitudeBits = Double.doubleToLongBits(this.longitude);
            // Each coordinate's bits are folded to 32 by XOR of high and low halves, then combined
            // as latitude times 31 plus longitude.
            return (((int) (latitudeBits ^ (latitudeBits >>> 32))) * 31) + ((int) (longitudeBits ^ (longitudeBits >>> 32)));
        }

        @Override
        public final String toString() {
            return "GoogleMaps(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
        }
    }

    public static final class ShowMenu extends MapEffect {
        public final Location location;

        public ShowMenu(Location location) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(location, "location");
            this.location = location;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ShowMenu) && Intrinsics.areEqual(this.location, ((ShowMenu) obj).location);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            Location location = this.location;
            if (location != null) {
                return location.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "Menu(location=" + this.location + ")";
        }
    }

    private MapEffect() {
    }

    /**
     * The byte is ignored. This constructor only forwards to the private one.
     */
    public MapEffect(byte ignored) {
        this();
    }
}
