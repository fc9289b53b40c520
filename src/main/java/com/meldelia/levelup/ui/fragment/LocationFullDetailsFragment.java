package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

/**
 * A fragment displaying all information about a {@link Location}.
 */
public final class LocationFullDetailsFragment extends AbstractLocationDetailsFragment {

    /**
     * Set the arguments of this fragment to show the given location.
     *
     * @param args The arguments of this fragment.
     * @param location The location to show the details of.
     */
    public void putLocationArgument(@NonNull final Bundle args, @NonNull final Location location) {
        putLocationId(args, location.getId());
    }
}
