package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.List;

/**
 * Base for fragments that show a list of locations.
 */
public abstract class AbstractLocationsBaseListFragment extends AbstractContentFragment {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during onCreate, so in a subclass that calls super.onCreate first, the callbacks
        // exist before the rest of that subclass's onCreate.
        createLoaderCallbacks();
    }

    /**
     * Creates the loader callbacks that load the locations in the underlying implementation.
     */
    protected abstract void createLoaderCallbacks();

    /**
     * Shows the locations list.
     *
     * @param locations The locations to show.
     */
    public abstract void onLocationsUpdated(final List<LocationValue> locations);

    /**
     * Returns the number of locations to load.
     * @return The number of locations.
     */
    public abstract int getPageSize();

    /**
     * Show/hide the view's loading indicator.
     *
     * @param shown Is the view loading some data?
     */
    public abstract void setLoadingVisible(final boolean shown);

    /**
     * Mark whether there are locations to show.
     *
     * @param hasLocations Are there locations?
     */
    public abstract void setHasLocations(final boolean hasLocations);

}
