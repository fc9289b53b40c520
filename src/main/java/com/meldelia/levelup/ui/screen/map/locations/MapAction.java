/*
 * Closed set of inputs a map screen sends to LocationSearchPresenter.process: a nearby search
 * around a device Location, a request for the next page of the last results, and a free-text
 * address search. The two actions that carry data compare and hash by their single field.
 * NextPageAction carries nothing and is one shared instance. The empty Companion and the
 * byte-marker constructors take no part in behaviour.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public abstract class MapAction {
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * The private constructor means MapAction can only be created through the byte-marker
     * constructor below.
     */
    private MapAction() {
    }

    /**
     * The byte argument only selects this overload and is ignored.
     */
    public MapAction(byte marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }


    public static final class NearbyAction extends MapAction {
        /**
         * Not null-checked, so it may be null; hashCode and equals treat null as a valid value.
         */
        final Location location;

        public NearbyAction(Location location) {
            super((byte) 0);
            this.location = location;
        }

        public final int hashCode() {
            Location location = this.location;
            return location != null ? location.hashCode() : 0;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof NearbyAction) || !Intrinsics.areEqual(this.location, ((NearbyAction) obj).location)) {
                    return false;
                }
            }
            return true;
        }

        public final String toString() {
            return "Nearby(location=" + this.location + ")";
        }
    }

    public static final class NextPageAction extends MapAction {
        /**
         * A single shared instance, with no equals or hashCode overrides, so it compares by
         * identity.
         */
        public static final NextPageAction INSTANCE = new NextPageAction();

        private NextPageAction() {
            super((byte) 0);
        }
    }

    public static final class SearchAction extends MapAction {
        final String searchQuery;

        public SearchAction(String searchQuery) {
            super((byte) 0);
            // A null query fails here, so searchAddress always receives a non-null string.
            Intrinsics.checkParameterIsNotNull(searchQuery, "searchQuery");
            this.searchQuery = searchQuery;
        }

        public final int hashCode() {
            String str = this.searchQuery;
            return str != null ? str.hashCode() : 0;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof SearchAction) || !Intrinsics.areEqual((Object) this.searchQuery, (Object) ((SearchAction) obj).searchQuery)) {
                    return false;
                }
            }
            return true;
        }

        public final String toString() {
            return "Search(searchQuery=" + this.searchQuery + ")";
        }
    }
}
