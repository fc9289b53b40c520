package com.meldelia.levelup.ui.screen.map;

import b.a.r;
import app.util.collections.h;

import java.util.List;

/**
 * Holds the current set of markers. Equality follows list equality of LocationMarker.
 */
public final class MarkerState {
    public final List<LocationMarker> markers;

    public MarkerState(List<LocationMarker> markers) {
        h.b(markers, "markers");
        this.markers = markers;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof MarkerState) && h.a(this.markers, ((MarkerState) obj).markers);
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
        // The default state starts with an empty marker list.
        this((List) r.a);
    }
}
