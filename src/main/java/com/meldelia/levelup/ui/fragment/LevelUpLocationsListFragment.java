/*
 * Shows loaded locations in a plain list with a loading footer and opens a details screen when a
 * row is tapped. Results arrive through onLocationsUpdated, which creates the adapter on the first
 * call and replaces its items afterwards. When hosted by LocationsListActivity, the fragment asks
 * that activity whether its nearby request has finished to choose between the progress state and
 * the empty view, and it forwards loadMore to the activity's loadNextPage.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LocationDetailsActivity;
import com.meldelia.levelup.ui.activity.LocationsListActivity;
import com.meldelia.levelup.ui.adapters.LocationDetailsAdapter;
import com.meldelia.levelup.ui.adapters.ParcelableListAdapter2;
import com.meldelia.levelup.ui.permission.LocationValue;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.List;

/**
 * A fragment representing a list of locations.
 */
public class LevelUpLocationsListFragment extends AbstractNearbyLocationsListFragment {
    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        final ListView listView = ((ListView) v.findViewById(android.R.id.list));

        // Inflated against the list for layout params but not attached, so addFooterView controls
        // where it goes.
        loadingFooter = LayoutInflater.from(getActivity()).inflate(
                        R.layout.levelup_places_list_loading_footer,
                        listView, false);

        // Added before setAdapter so the list wraps its adapter in a HeaderViewListAdapter, as
        // onLocationsUpdated expects; null data and false keep the footer from being clicked as an
        // item.
        listView.addFooterView(loadingFooter, null, false);
        listView.setEmptyView(LayoutUtil.requireView(v, android.R.id.empty));
        listView.setOnScrollListener(new LocationsScrollListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position,
                                    final long id) {
                // The footer's position returns its null data, and that null is ignored.
                final Object item = ((ListView) LayoutUtil.requireView(getView(),
                        android.R.id.list))
                        .getItemAtPosition(position);

                if (null != item) {
                    final LocationValue locationValue = (LocationValue) item;

                    final Intent intent = ActivityIntents.createIntentFromResource(
                            requireContext(),
                            R.string.levelup_activity_location_details);

                    LocationDetailsActivity.putLocationExtra(intent, locationValue.location);

                    startActivity(intent);
                }
            }
        });

        setContentShown(false);

        // Starts the first load once the list is set up, with content hidden until then.
        restartLoader();
    }

    @Override
    protected final void createLoaderCallbacks() {
        loaderCallbacks = new MerchantListLoaderCallbacks(this);
    }

    /**
     * Shows or hides the content.
     *
     * @param hasLocations Are there locations?
     */
    @Override
    public void setHasLocations(final boolean hasLocations) {
        // With no locations the progress shows until the nearby request is done, then the list's
        // empty view.
        setContentShown(hasLocations || isNearbyLoaded());
    }

    /**
     * Returns false for any other host activity, so outside LocationsListActivity the nearby
     * request never counts as done.
     */
    private boolean isNearbyLoaded() {
        return getActivity() instanceof LocationsListActivity
                && ((LocationsListActivity) getActivity()).isNearbyLoaded();
    }

    /**
     * Called when locations in this fragment update.
     *
     * @param locations Loaded locations.
     */
    @Override
    public void onLocationsUpdated(final List<LocationValue> locations) {
        final ListView listView = (ListView) LayoutUtil.requireView(getView(), android.R.id.list);
        final HeaderViewListAdapter wrappedAdapter = (HeaderViewListAdapter) listView.getAdapter();

        // Null before the first result; once an adapter is set, the list returns the footer
        // wrapper, so later calls update the adapter inside it.
        if (null == wrappedAdapter) {
            final LocationDetailsAdapter adapter = new LocationDetailsAdapter();

            if (null != locations) {
                adapter.setItems(locations);
            }

            listView.setAdapter(adapter);
        } else {
            @SuppressWarnings("unchecked")
            final ParcelableListAdapter2<LocationValue> listAdapter =
                    (ParcelableListAdapter2<LocationValue>) wrappedAdapter.getWrappedAdapter();

            listAdapter.setItems(locations);
        }
    }

    /**
     * Load more results.
     *
     * @param offset the offset to load.
     */
    @Override
    public final void loadMore(int offset) {
        // The base paging runs first, then the host activity is asked for its next page.
        super.loadMore(offset);

        // Only a LocationsListActivity is told to load its next page.
        if (getActivity() instanceof LocationsListActivity) {
            ((LocationsListActivity) getActivity()).loadNextPage();
        }
    }

    @Override
    public final void setLoadingVisible(final boolean shown) {
        // The empty check runs when loading begins or once the nearby request is done; otherwise
        // only the base method runs.
        if (shown || isNearbyLoaded()) {
            final ListView listView = (ListView) LayoutUtil.requireView(getView(), android.R.id.list);
            // Counts only data rows; e.g. a list with just the footer gives 1 - 1 - 0 = 0.
            final int itemCount = listView.getCount()
                    - listView.getFooterViewsCount()
                    - listView.getHeaderViewsCount();

            // When loading starts, or the nearby request is done, with no rows, the empty view is
            // shown now instead of a blank list.
            if (itemCount == 0) {
                // No items available
                setEmptyVisible(true);
            }
        }

        // The base visibility change runs in every case, after any empty view update.
        super.setLoadingVisible(shown);
    }
}
