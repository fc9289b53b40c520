/*
 * Pairs a location list item with a selected flag and a map Marker reference that starts null and
 * can be assigned after construction. equals and hashCode look only at the item's location and the
 * flag, so the marker and any other item fields never affect equality.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.screen.map.view.MapItem;

public final class LocationMarker {
    public final boolean selected;
    public final MapItem.LocationItem locationItem;
    /**
     * Not final and not set by the constructor, so it stays null until a caller assigns it.
     */
    public Marker marker;

    public LocationMarker(MapItem.LocationItem locationItem, boolean selected) {
        Intrinsics.checkParameterIsNotNull(locationItem, "locationItem");
        this.locationItem = locationItem;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LocationMarker) {
            Location location = this.locationItem.location;
            LocationMarker locationMarker = (LocationMarker) obj;
            // No identity shortcut: a marker equals itself through the same field comparison.
            return Intrinsics.areEqual(location, locationMarker.locationItem.location) && this.selected == locationMarker.selected;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // hashCode uses the same fields as equals: the item's location and the selection flag.
        Location location = this.locationItem.location;
        return ((location != null ? location.hashCode() : 0) * 17) + (Boolean.valueOf(this.selected).hashCode() * 31);
    }
}
