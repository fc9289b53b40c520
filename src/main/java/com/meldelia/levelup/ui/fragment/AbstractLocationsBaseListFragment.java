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
        // Runs during onCreate, so in a subclass that calls super.onCreate first, loadLocations
        // executes before the rest of that subclass's onCreate.
        loadLocations();
    }

    /**
     * Starts loading the locations in the underlying implementation.
     */
    protected abstract void loadLocations();

    /**
     * Shows the locations list.
     *
     * @param locations The locations to show.
     */
    public abstract void showLocations(final List<LocationValue> locations);

    /**
     * Returns the count of locations.
     * @return The number of locations.
     */
    public abstract int getLocationCount();

    /**
     * Show/hide the view's loading indicator.
     *
     * @param isLoading Is the view loading some data?
     */
    public abstract void setLoading(final boolean isLoading);

    /**
     * Mark the current refresh status.
     *
     * @param refreshing Is the view in a refreshing state?
     */
    public abstract void setRefreshing(final boolean refreshing);

}
