/*
 * Models the bottom sheet on the map screen as either hidden or showing one location's details.
 * Hidden is a single shared instance, and LocationDetails is a value type whose equality covers
 * its location, its favourite flags and its optional distance text. Both subclasses pass through
 * the byte-taking constructor, whose argument is ignored.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;

public abstract class SheetState {

    public static final class LocationDetails extends SheetState {
        public final boolean canFavorite;
        /**
         * Formatted text, or null when the three-argument constructor is used.
         */
        public final String distance;
        public final boolean favorited;
        public final Location location;

        /**
         * Leaves distance null, so the result is unequal to an otherwise identical state that
         * carries distance text.
         */
        public LocationDetails(Location location, boolean favorited, boolean canFavorite) {
            this(location, favorited, canFavorite, null);
        }

        public LocationDetails(Location location, boolean favorited, boolean canFavorite, String distance) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(location, "location");
            this.location = location;
            this.favorited = favorited;
            this.canFavorite = canFavorite;
            this.distance = distance;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof LocationDetails)) {
                    return false;
                }
                LocationDetails locationDetails = (LocationDetails) obj;
                // Equality includes distance, so changing only the distance text yields a
                // different state.
                if (!(Intrinsics.areEqual(this.location, locationDetails.location) && this.favorited == locationDetails.favorited && this.canFavorite == locationDetails.canFavorite && Intrinsics.areEqual((Object) this.distance, (Object) locationDetails.distance))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            Location location = this.location;
            int locationHash = (location != null ? location.hashCode() : 0) * 31;
            int withFavorited = (locationHash + (this.favorited ? 1 : 0)) * 31;
            int withCanFavorite = (withFavorited + (this.canFavorite ? 1 : 0)) * 31;
            String str = this.distance;
            // Example: location hash 10, favorited true, canFavorite false, distance null gives
            // ((10*31+1)*31+0)*31+0 = 311*31*31 = 298871.
            return withCanFavorite + (str != null ? str.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "LocationDetails(location=" + this.location + ", favorited=" + this.favorited + ", canFavorite=" + this.canFavorite + ", distance=" + this.distance + ")";
        }
    }

    public static final class Hidden extends SheetState {
        /**
         * Sole instance. With no equals override, comparisons rely on identity.
         */
        public static final Hidden INSTANCE = new Hidden();

        private Hidden() {
            super((byte) 0);
        }
    }

    private SheetState() {
    }

    /**
     * The byte is discarded. This constructor only reaches the private one.
     */
    public SheetState(byte ignored) {
        this();
    }
}
