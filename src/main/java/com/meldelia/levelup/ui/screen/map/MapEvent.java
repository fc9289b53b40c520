/*
 * Defines the inputs the map screen reacts to: taps on call, menu, directions, markers, list
 * items, favourites and search area, plus list scrolling, map panning, search submission and
 * lifecycle signals. Each input is a nested final subclass of an abstract base. Events that carry
 * data compare by value over all their fields. The five that carry none (Opened, Refreshed,
 * Dismissed, Reset, Closed) are single shared instances with private constructors and no equals
 * override, so identity comparison is what distinguishes them. Every subclass calls the
 * byte-taking base constructor, whose argument is discarded.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.view.MapItem;

public abstract class MapEvent {

    public static final class CallClicked extends MapEvent {
        /**
         * Package-private, so only code in this package can read the location the tap refers to.
         * The same holds for the fields of the other events.
         */
        final Location location;

        public CallClicked(Location location) {
            super((byte) 0);
            // Rejects a null location at construction. CallClicked, ViewMenuClicked and
            // DirectionsClicked share this check and the same single-field equality.
            Intrinsics.checkParameterIsNotNull(location, "location");
            this.location = location;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                // The instanceof test keeps events of different classes apart even when they carry
                // an equal location, so CallClicked and DirectionsClicked for one location are
                // never equal.
                return (obj instanceof CallClicked) && Intrinsics.areEqual(this.location, ((CallClicked) obj).location);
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
            return "CallClicked(location=" + this.location + ")";
        }
    }

    public static final class ViewMenuClicked extends MapEvent {
        final Location location;

        public ViewMenuClicked(Location location) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(location, "location");
            this.location = location;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ViewMenuClicked) && Intrinsics.areEqual(this.location, ((ViewMenuClicked) obj).location);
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
            return "ViewMenuClicked(location=" + this.location + ")";
        }
    }

    public static final class DirectionsClicked extends MapEvent {
        final Location location;

        public DirectionsClicked(Location location) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(location, "location");
            this.location = location;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof DirectionsClicked) && Intrinsics.areEqual(this.location, ((DirectionsClicked) obj).location);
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
            return "DirectionsClicked(location=" + this.location + ")";
        }
    }

    public static final class MapPanned extends MapEvent {
        /**
         * Records whether the pan came from the user rather than from a programmatic camera move,
         * as the field name states.
         */
        final boolean userInteracted;

        public MapPanned(boolean userInteracted) {
            super((byte) 0);
            this.userInteracted = userInteracted;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof MapPanned) && this.userInteracted == ((MapPanned) obj).userInteracted;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Mirrors Boolean hashing in size only: true hashes to 1 and false to 0.
            return this.userInteracted ? 1 : 0;
        }

        @Override
        public final String toString() {
            return "MapPanned(userInteracted=" + this.userInteracted + ")";
        }
    }

    public static final class MarkerClicked extends MapEvent {
        /**
         * Holds the whole list item, not just its location, so equality depends on the item's own
         * equals.
         */
        final MapItem.LocationItem locationItem;

        public MarkerClicked(MapItem.LocationItem locationItem) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(locationItem, "locationItem");
            this.locationItem = locationItem;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                // MarkerClicked and ListItemClicked both wrap a LocationItem, but the instanceof
                // check makes a marker tap and a list tap on the same item unequal.
                return (obj instanceof MarkerClicked) && Intrinsics.areEqual(this.locationItem, ((MarkerClicked) obj).locationItem);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MapItem.LocationItem locationItem = this.locationItem;
            if (locationItem != null) {
                return locationItem.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "MarkerClicked(locationItem=" + this.locationItem + ")";
        }
    }

    public static final class ListScrolled extends MapEvent {
        final int pastVisibleItems;
        final int totalItems;
        final int visibleItems;

        /**
         * The argument order is past, visible, total, which is the order equals, hashCode and
         * toString use. The fields are declared in a different order.
         */
        public ListScrolled(int pastVisibleItems, int visibleItems, int totalItems) {
            super((byte) 0);
            this.pastVisibleItems = pastVisibleItems;
            this.visibleItems = visibleItems;
            this.totalItems = totalItems;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ListScrolled)) {
                    return false;
                }
                ListScrolled listScrolled = (ListScrolled) obj;
                if (!(this.pastVisibleItems == listScrolled.pastVisibleItems && this.visibleItems == listScrolled.visibleItems && this.totalItems == listScrolled.totalItems)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Example: past 2, visible 5, total 20 gives (2*31+5)*31+20 = 67*31+20 = 2097.
            return (((this.pastVisibleItems * 31) + this.visibleItems) * 31) + this.totalItems;
        }

        @Override
        public final String toString() {
            return "ListScrolled(pastVisibleItems=" + this.pastVisibleItems + ", visibleItems=" + this.visibleItems + ", totalItems=" + this.totalItems + ")";
        }
    }

    public static final class ListItemClicked extends MapEvent {
        final MapItem.LocationItem listItem;

        public ListItemClicked(MapItem.LocationItem locationItem) {
            super((byte) 0);
            // The null check reports the parameter as "listItem", the field name, rather than the
            // Java parameter name.
            Intrinsics.checkParameterIsNotNull(locationItem, "listItem");
            this.listItem = locationItem;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ListItemClicked) && Intrinsics.areEqual(this.listItem, ((ListItemClicked) obj).listItem);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MapItem.LocationItem locationItem = this.listItem;
            if (locationItem != null) {
                return locationItem.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "ListItemClicked(listItem=" + this.listItem + ")";
        }
    }

    public static final class Opened extends MapEvent {
        /**
         * Sole instance. The private constructor means references to this event can be compared
         * with ==.
         */
        public static final Opened INSTANCE = new Opened();

        private Opened() {
            super((byte) 0);
        }
    }

    public static final class Refreshed extends MapEvent {
        public static final Refreshed INSTANCE = new Refreshed();

        private Refreshed() {
            super((byte) 0);
        }
    }

    public static final class Dismissed extends MapEvent {
        public static final Dismissed INSTANCE = new Dismissed();

        private Dismissed() {
            super((byte) 0);
        }
    }

    public static final class FavoriteLocationClicked extends MapEvent {
        /**
         * Compared as a primitive long, so ids match by value. hashCode folds its high and low 32
         * bits with XOR.
         */
        final long locationId;
        final boolean favoriteSlotsAvailable;
        final boolean isFavorite;

        /**
         * The argument order is id, isFavorite, favoriteSlotsAvailable, and equals and hashCode
         * follow it. favoriteSlotsAvailable is declared before isFavorite in the field list.
         */
        public FavoriteLocationClicked(long locationId, boolean isFavorite, boolean favoriteSlotsAvailable) {
            super((byte) 0);
            this.locationId = locationId;
            this.isFavorite = isFavorite;
            this.favoriteSlotsAvailable = favoriteSlotsAvailable;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof FavoriteLocationClicked)) {
                    return false;
                }
                FavoriteLocationClicked favoriteLocationClicked = (FavoriteLocationClicked) obj;
                if (this.locationId != favoriteLocationClicked.locationId || this.isFavorite != favoriteLocationClicked.isFavorite || this.favoriteSlotsAvailable != favoriteLocationClicked.favoriteSlotsAvailable) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final int hashCode() {
            long id = this.locationId;
            int idHash = ((int) (id ^ (id >>> 32))) * 31;
            int withFavorite = (idHash + (this.isFavorite ? 1 : 0)) * 31;
            // Example: id 7, isFavorite true, slots false gives idHash 217, then (217+1)*31 =
            // 6758, plus 0 = 6758.
            return withFavorite + (this.favoriteSlotsAvailable ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "FavoriteLocationClicked(locationId=" + this.locationId + ", isFavorite=" + this.isFavorite + ", favoriteSlotsAvailable=" + this.favoriteSlotsAvailable + ")";
        }
    }

    public static final class SearchQuerySubmitted extends MapEvent {
        final String query;

        public SearchQuerySubmitted(String query) {
            super((byte) 0);
            // Throws on null, so an empty string is the smallest query that can be submitted.
            Intrinsics.checkParameterIsNotNull(query, "query");
            this.query = query;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof SearchQuerySubmitted) && Intrinsics.areEqual((Object) this.query, (Object) ((SearchQuerySubmitted) obj).query);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.query;
            if (str != null) {
                return str.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "SearchQuerySubmitted(query=" + this.query + ")";
        }
    }

    public static final class Reset extends MapEvent {
        public static final Reset INSTANCE = new Reset();

        private Reset() {
            super((byte) 0);
        }
    }

    public static final class SearchAreaClicked extends MapEvent {
        /**
         * Fully qualified because the imported core model type is also named Location, and both
         * cannot be imported by their simple names in one file.
         */
        final android.location.Location mapCenter;

        public SearchAreaClicked(android.location.Location mapCenter) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(mapCenter, "mapCenter");
            this.mapCenter = mapCenter;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof SearchAreaClicked) && Intrinsics.areEqual(this.mapCenter, ((SearchAreaClicked) obj).mapCenter);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            android.location.Location location = this.mapCenter;
            if (location != null) {
                return location.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "SearchAreaClicked(mapCenter=" + this.mapCenter + ")";
        }
    }

    public static final class Closed extends MapEvent {
        public static final Closed INSTANCE = new Closed();

        private Closed() {
            super((byte) 0);
        }
    }

    private MapEvent() {
    }

    /**
     * The byte is discarded. Subclasses use this constructor to reach the private one.
     */
    public MapEvent(byte ignored) {
        this();
    }
}
