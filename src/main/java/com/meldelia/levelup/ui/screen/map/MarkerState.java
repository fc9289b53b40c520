/*
 * Wraps the list of markers drawn on the map so the whole set can be compared or replaced as one
 * value.
 */
package com.meldelia.levelup.ui.screen.map;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MarkerState {
    /**
     * Equality delegates to the list, and each LocationMarker compares only its location and
     * selected flag, so two states with the same locations and selection are equal even when their
     * Marker references differ.
     */
    public final List<LocationMarker> markers;

    public MarkerState(List<LocationMarker> markers) {
        Intrinsics.checkParameterIsNotNull(markers, "markers");
        this.markers = markers;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof MarkerState) && Intrinsics.areEqual(this.markers, ((MarkerState) obj).markers);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<LocationMarker> list = this.markers;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "MarkerState(markers=" + this.markers + ")";
    }

    public MarkerState() {
        // Starts with an empty list, never null.
        this((List) EmptyList.INSTANCE);
    }
}
