/*
 * Carries the map screen's display state: list items, selected location, whether the map has been
 * set up, the user's coordinates, the last list scroll position and whether the search-area
 * control shows. New states come from copy, whose bit mask chooses which fields come from the old
 * state and which from the arguments, and copy passes the result through create to the private
 * constructor. The no-argument constructor gives the starting state.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.view.MapItem;

import java.util.List;

/**
 * Immutable state for the map list and map view. Make changes through copy so that
 * unchanged fields carry over.
 */
public final class MapViewState {
    /**
     * Null in the default state. A null value is kept distinct from 0 in equals and hashCode.
     */
    public final Integer lastScrollPosition;
    public final List<MapItem> listItems;
    /**
     * A latitude and longitude pair, null until a value is supplied through copy.
     */
    public final Pair<Double, Double> userLatLng;
    final Location selectedLocation;
    private final boolean googleMapInitialized;
    final boolean showSearchArea;

    private MapViewState(List<? extends MapItem> list, Location location, boolean googleMapInitialized, Pair<Double, Double> userLatLng, Integer num, boolean showSearchArea) {
        Intrinsics.checkParameterIsNotNull(list, "listItems");
        // Stores the given list reference under an unchecked cast, widening the element type to
        // MapItem.
        this.listItems = (List<MapItem>) list;
        this.selectedLocation = location;
        this.googleMapInitialized = googleMapInitialized;
        this.userLatLng = userLatLng;
        this.lastScrollPosition = num;
        this.showSearchArea = showSearchArea;
    }

    // Each set bit of mask keeps the current value of the matching field
    public static MapViewState copy(MapViewState mapViewState, List list, Location location, boolean googleMapInitialized, Pair userLatLng, Integer num, boolean showSearchArea, int mask) {
        if ((mask & 1) != 0) {
            list = mapViewState.listItems;
        }
        if ((mask & 2) != 0) {
            location = mapViewState.selectedLocation;
        }
        if ((mask & 4) != 0) {
            googleMapInitialized = mapViewState.googleMapInitialized;
        }
        if ((mask & 8) != 0) {
            userLatLng = mapViewState.userLatLng;
        }
        if ((mask & 16) != 0) {
            num = mapViewState.lastScrollPosition;
        }
        if ((mask & 32) != 0) {
            showSearchArea = mapViewState.showSearchArea;
        }
        // If bit 1 is clear and the list argument is null, create throws, because listItems must
        // never be null.
        return create(list, location, googleMapInitialized, userLatLng, num, showSearchArea);
    }

    private static MapViewState create(List<? extends MapItem> list, Location location, boolean googleMapInitialized, Pair<Double, Double> userLatLng, Integer num, boolean showSearchArea) {
        Intrinsics.checkParameterIsNotNull(list, "listItems");
        return new MapViewState(list, location, googleMapInitialized, userLatLng, num, showSearchArea);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof MapViewState)) {
                return false;
            }
            MapViewState mapViewState = (MapViewState) obj;
            if (!Intrinsics.areEqual(this.listItems, mapViewState.listItems) || !Intrinsics.areEqual(this.selectedLocation, mapViewState.selectedLocation) || this.googleMapInitialized != mapViewState.googleMapInitialized || !Intrinsics.areEqual(this.userLatLng, mapViewState.userLatLng) || !Intrinsics.areEqual(this.lastScrollPosition, mapViewState.lastScrollPosition) || this.showSearchArea != mapViewState.showSearchArea) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<MapItem> list = this.listItems;
        // Fields are hashed in the same order equals compares them, each step multiplying the
        // running value by 31 and adding the next field's hash, or 0 for null and false.
        int itemsAndLocationHash = ((list != null ? list.hashCode() : 0) * 31) + (this.selectedLocation != null ? this.selectedLocation.hashCode() : 0);
        int withMapInitialized = (itemsAndLocationHash * 31) + (this.googleMapInitialized ? 1 : 0);
        Pair<Double, Double> latLng = this.userLatLng;
        int withUserLatLng = ((withMapInitialized * 31) + (latLng != null ? latLng.hashCode() : 0)) * 31;
        Integer num = this.lastScrollPosition;
        int withScrollPosition = (withUserLatLng + (num != null ? num.hashCode() : 0)) * 31;
        return withScrollPosition + (this.showSearchArea ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "MapViewState(listItems=" + this.listItems + ", selectedLocation=" + this.selectedLocation + ", googleMapInitialized=" + this.googleMapInitialized + ", userLatLng=" + this.userLatLng + ", lastScrollPosition=" + this.lastScrollPosition + ", showSearchArea=" + this.showSearchArea + ")";
    }

    public MapViewState() {
        // Starting state: empty list, no selection, map not initialised, no coordinates, no scroll
        // position, search area hidden.
        this((List) EmptyList.INSTANCE, null, false, null, null, false);
    }
}
