/*
 * Binds a Location to a click handler and passes it to the map details fragment's startOrderAhead
 * when the view is clicked.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.core.model.Location;

/**
 * A {@link android.view.View.OnClickListener} that starts order ahead for a location.
 */
final class MapLocationClickListener implements View.OnClickListener {
    @NonNull
    private final LocationsMapDetailsFragment fragment;
    @NonNull
    private final Location location;

    MapLocationClickListener(
            @NonNull final LocationsMapDetailsFragment localFragment,
            @NonNull final Location localLocation) {
        // The location is fixed at construction, so every click on this listener starts order
        // ahead for that same location.
        fragment = localFragment;
        location = localLocation;
    }

    @Override
    public final void onClick(final View button) {
        fragment.startOrderAhead(location);
    }
}
