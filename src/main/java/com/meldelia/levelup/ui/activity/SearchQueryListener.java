package com.meldelia.levelup.ui.activity;

import android.support.v7.widget.SearchView;

import com.meldelia.levelup.analytics.GoogleAnalyticsHelper;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.widget.SavedStateSearchView;

/**
 * Simple listener class for {@link android.support.v7.widget.SearchView} query text events.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {

    /**
     * The parent activity.
     */
    private final AllLocationsListActivity activity;

    /**
     * The search view widget for which this listener is engaged.
     */
    private final SavedStateSearchView searchView;

    /**
     * Constructor the create and associate an instance of this class with a search view.
     *
     * @param searchActivity The parent activity.
     * @param searchWidget   The search view widget for which the engaged listener is to be used
     *                       with.
     */
    SearchQueryListener(
            final AllLocationsListActivity searchActivity,
            final SavedStateSearchView searchWidget) {
        activity = searchActivity;
        searchView = searchWidget;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Filter the location list as the query text changes.
        AllLocationsListActivity.applyFilterText(activity, newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Submitting does not filter again. It only records the query as the analytics label and
        // then hides the keyboard.
        GoogleAnalyticsHelper
                .sendEvent(
                        activity,
                        R.string.levelup_analytics_category_ui_action,
                        R.string.levelup_analytics_action_locations_search_performed,
                        query);

        // dismiss keyboard
        InputHelper.hideKeyboard(searchView);
        return true;
    }
}
