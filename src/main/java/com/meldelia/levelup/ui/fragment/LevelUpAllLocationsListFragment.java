/*
 * Shows nearby locations as a list with a pager of featured locations in its header, and reloads
 * through the loader manager whenever the location, search query or selected category changes.
 * Each restartLoader call packs the location, the optional category and the query into the loader
 * arguments. Results come back through onLocationsUpdated, which gives the pager up to
 * FEATURED_LIMIT locations with distinct merchant IDs and gives the list every location. Expanding
 * the search action view slides the list up over the pager and collapsing it slides the list back;
 * the distance is kept in lastOffset across state saves. A null location brings up a settings
 * dialog that finishes the activity if cancelled, and scrolling with a query set sends one
 * analytics event per distinct query.
 */
package com.meldelia.levelup.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.CollapsibleActionView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meldelia.levelup.analytics.GoogleAnalyticsHelper;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.adapters.DistanceListAdapter;
import com.meldelia.levelup.ui.adapters.FeaturedLocationAdapter;
import com.meldelia.levelup.ui.adapters.PagerItemAdapter;
import com.meldelia.levelup.ui.adapters.LocationListAdapter;
import com.meldelia.levelup.ui.adapters.ParcelableListAdapter2;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.permission.LocationValue;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.util.FeaturedPagerScroller;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Fragment that shows a list of a searchable list of locations. Updates are based on location and
 * search query. The filtering associated with this location allows the results to be refined by
 * category.
 */
public final class LevelUpAllLocationsListFragment extends AbstractNearbyLocationsListFragment
        implements IndexSelectionListener {
    /**
     * {@link Bundle} key for {@link #category}.
     */
    private static final String CATEGORY_KEY = ExtraKeys.argumentKey(LevelUpAllLocationsListFragment.class,
            "mCategory"); //$NON-NLS-1$

    /**
     * {@link Bundle} key for {@link #lastOffset}.
     */
    private static final String LAST_OFFSET_KEY = ExtraKeys.argumentKey(
            LevelUpAllLocationsListFragment.class, "mLastOffset"); //$NON-NLS-1$

    /**
     * Maximum number of locations shown in the featured pager.
     */
    private static final int FEATURED_LIMIT = 5;

    /**
     * The image loader used to load images.
     */
    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * The list view.
     */
    private ListView listView;

    /**
     * The listview pager.
     */
    private ViewPager featuredPager;

    /**
     * Scroller.
     */
    private FeaturedPagerScroller scroller;

    /**
     * What category we want. -1 means "don't care."
     */
    private int category = -1;

    /**
     * The last offset drawn in the listView.
     */
    private int lastOffset = -1;

    /**
     * Listener for when the view is collapsed or expanded. {@link #onActionViewExpanded()} and
     * {@link #onActionViewCollapsed()} are both from the perspective of the search container View
     * in the action bar.
     */
    public final ActionViewListener actionViewListener = new ActionViewListener();

    /**
     * String query that the user has entered into the searchview.
     */
    private String searchQuery;

    /**
     * Custom listview scroll listener to track searches scrolled.
     */
    final class ScrollAnalyticsListener extends LocationsScrollListener {
        /**
         * The index of the last visible item, used for tracking scrolls past results.
         */
        private int previousLastVisible;

        /**
         * The last query tracked.
         */
        private String lastTrackedQuery;

        /**
         * Sends the search event only when the visible range has moved and the query differs from
         * the last one sent, so scrolling through one query's results is counted once.
         */
        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount) {
            // The base listener's handling runs first, so it still happens when no query is set
            // and the method returns early.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            // One past the last visible position; e.g. first visible item 10 with 6 visible gives
            // 16.
            final int lastVisible = firstVisibleItem + visibleItemCount;

            if (TextUtils.isEmpty(searchQuery)) {
                /*
                 * if we're not tracking a search query, don't track anything
                 */
                return;
            }

            // A call that reports the same range as the previous call is not treated as a scroll.
            final boolean scroll = lastVisible != previousLastVisible;

            // Updated on every call that has a query, so the next comparison is against this
            // range.
            previousLastVisible = lastVisible;

            // lastTrackedQuery starts null, so the first non-empty query is sent on its first real
            // scroll.
            if (scroll && null != searchQuery && !searchQuery.equals(lastTrackedQuery)) {
                GoogleAnalyticsHelper.sendEvent(requireContext(),
                        R.string.levelup_analytics_category_ui_action,
                        R.string.levelup_analytics_action_locations_search_performed, searchQuery);

                // Remembering the sent query suppresses further events until the query changes.
                lastTrackedQuery = searchQuery;
            }
        }
    }

    /**
     * Moves the list when the search action view collapses or expands.
     */
    public final class ActionViewListener implements CollapsibleActionView {
        @Override
        public void onActionViewCollapsed() {
            // Collapsing the search view slides the list back down so the featured pager shows
            // again.
            animateListOffset(true);
        }

        @Override
        public void onActionViewExpanded() {
            // Expanding the search view slides the list up by the pager height, which moves the
            // header pager out of view.
            animateListOffset(false);
        }
    }

    /**
     * Slides the list back into place, or up by the height of the featured pager.
     *
     * @param active true to slide the list back into place.
     */
    private void animateListOffset(final boolean active) {
        // The bottom margin also records the state: 0 means the list is in place and negative
        // means it is shifted up.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView
                .getLayoutParams();

        // When the pager has no height yet, e.g. before layout after recreation, the distance from
        // the last animation is reused.
        final int offset = featuredPager.getHeight() == 0 ? lastOffset : featuredPager
                .getHeight();

        // Stays null when the list is already in the requested state, so repeated expand or
        // collapse calls do nothing.
        ObjectAnimator anim = null;
        if (active) {
            // Only a shift that was applied is undone.
            if (lp.bottomMargin < 0) {
                lp.bottomMargin = 0;
                listView.setLayoutParams(lp);
                // The margin is reset before translationY runs from -offset back to 0, so the list
                // returns to its normal height as it slides down.
                anim = ObjectAnimator.ofFloat(listView, "translationY", -offset, 0); //$NON-NLS-1$
                lastOffset = offset;
            }
        } else {
            // Only a list that is in place is shifted; e.g. a 200px pager sets the margin to -200
            // so the list grows by 200 and still reaches the frame bottom while translating from 0
            // to -200.
            if (lp.bottomMargin == 0) {
                lp.bottomMargin = -offset;
                listView.setLayoutParams(lp);
                anim = ObjectAnimator.ofFloat(listView, "translationY", 0, -offset); //$NON-NLS-1$
                // Stored so that the same distance is used again if the pager height later reads
                // 0.
                lastOffset = offset;
            }
        }
        if (anim != null) {
            // Both directions take 300 ms.
            anim.setDuration(300L);
            anim.start();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched once here and later handed to the featured pager adapter.
        imageLoader = ImageLoaders.getImageLoader(requireContext());

        // Restored state overrides the defaults; a missing offset reads as 0, not -1, because
        // Bundle.getInt defaults to 0.
        if (null != savedInstanceState) {
            category = savedInstanceState.getInt(CATEGORY_KEY, -1);
            lastOffset = savedInstanceState.getInt(LAST_OFFSET_KEY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the scroller's pending messages with what 0, which stops automatic paging while
        // paused; onResume starts it again.
        scroller.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // scroller is created in onViewCreated, which runs before onResume in the fragment
        // lifecycle.
        scroller.start();
    }

    @Override
    public void onSaveInstanceState(final Bundle out) {
        super.onSaveInstanceState(out);
        // Category and lastOffset are saved so the filter and slide distance survive recreation;
        // onCreate reads them back.
        out.putInt(CATEGORY_KEY, category);
        out.putInt(LAST_OFFSET_KEY, lastOffset);
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The header is a child of the ListView, so its layout params must be AbsListView ones.
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        listView = (ListView) LayoutUtil.requireView(v, android.R.id.list);

        // The featured pager layout is inflated into a FrameLayout wrapper, and that wrapper
        // becomes the list header.
        final FrameLayout header = new FrameLayout(requireActivity());
        header.setLayoutParams(params);
        View.inflate(requireActivity(), R.layout.levelup_places_list_featured, header);

        // Inflated against the list for its layout params but not attached; it fills the inherited
        // loadingFooter field.
        loadingFooter = LayoutInflater.from(requireActivity()).inflate(
                R.layout.levelup_places_list_loading_footer, listView, false);

        // Header and footer are added before any adapter is set, with null data and not
        // selectable, so getAdapter later returns the HeaderViewListAdapter wrapper that
        // onLocationsUpdated casts to.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(loadingFooter, null, false);
        listView.setEmptyView(v.findViewById(android.R.id.empty));
        // Subclasses the base scroll listener and calls through to it, so the base scroll handling
        // stays in place.
        listView.setOnScrollListener(new ScrollAnalyticsListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Positions count the header, so getItemAtPosition is used; header and footer
                // positions return their null data and are ignored below.
                final Object item = ((ListView) LayoutUtil.requireView(getView(),
                        android.R.id.list))
                        .getItemAtPosition(position);

                if (null != item) {
                    final LocationValue locationValue = (LocationValue) item;

                    // Opens the full-details screen with the clicked location put into the intent.
                    final Intent intent = ActivityIntents.createIntentFromResource(
                            requireContext(),
                            R.string.levelup_activity_location_full_details);

                    LocationFullDetailsActivity.putLocationExtra(intent, locationValue.location);

                    startActivity(intent);
                }
            }
        });

        final ViewPager pager = (ViewPager) LayoutUtil.requireView(
                header, R.id.levelup_places_list_featured_pager);

        // Both pager references point at the same view in the header; the scroller drives
        // automatic paging of it.
        featuredPager = (ViewPager) LayoutUtil.requireView(header,
                R.id.levelup_places_list_featured_pager);
        scroller = new FeaturedPagerScroller(pager);

        // Content starts hidden.
        setContentShown(false);

        // Starts the first load with whatever location, category and query are set so far.
        restartLoader();
    }

    @Override
    protected void createLoaderCallbacks() {
        // The callbacks are bound to this fragment; restartLoader passes them to the loader
        // manager and onValueSelected sets their pendingClear flag.
        loaderCallbacks = new MerchantListLoaderCallbacks(this);
    }

    /**
     * Opens the full details of a location clicked in the featured view pager.
     */
    final class LocationClickListener implements PagerItemAdapter.ItemClickCallback {
        @Override
        public void onItemClick(final Object object) {
            // The pager adapter passes the clicked item as an Object, and a null item is ignored.
            final LocationValue locationValue = (LocationValue) object;

            if (null != locationValue) {
                final Intent intent = ActivityIntents.createIntentFromResource(requireContext(),
                        R.string.levelup_activity_location_full_details);

                LocationFullDetailsActivity.putLocationExtra(intent, locationValue.location);

                requireActivity().startActivity(intent);
            }
        }
    }

    /**
     * A non-null new location removes any location error dialog and reloads, while a null one
     * hides content and adds that dialog if none is shown.
     */
    @Override
    public void setLocation(final Location newLocation) {
        if (null != newLocation) {
            if (newLocation.equals(location)) {
                /*
                 * If we have already loaded for the given location, don't load again.
                 */

                return;
            }

            final FragmentManager fm = requireFragmentManager();

            // The dialog is found by its class-name tag, the same tag used when adding it, which
            // keeps it to one instance and lets it be removed here.
            final LocationErrorDialogFragment locationErrorFragment = (LocationErrorDialogFragment)
                    fm.findFragmentByTag(LocationErrorDialogFragment.class.getName());
            if (null != locationErrorFragment) {
                // commitAllowingStateLoss lets this run even after state has been saved, with the
                // risk that the removal is lost on restore.
                fm.beginTransaction()
                        .remove(locationErrorFragment)
                        .commitAllowingStateLoss();
            }

            // Stored before restartLoader, which reads it into the loader arguments.
            location = newLocation;

            restartLoader();
        } else {
            setContentShown(false);

            final FragmentManager childFragmentManager = requireFragmentManager();

            // Adds the dialog only if one with the tag is not already present, so repeated null
            // locations show it once.
            if (null == childFragmentManager
                    .findFragmentByTag(LocationErrorDialogFragment.class.getName())) {
                childFragmentManager.beginTransaction()
                        .add(new LocationErrorDialogFragment(),
                                LocationErrorDialogFragment.class.getName())
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Set the search string.
     *
     * @param newSearchquery New search query.
     */
    public void setSearchQuery(final String newSearchquery) {
        searchQuery = newSearchquery;
        restartLoader();
    }

    @Override
    protected void restartLoader() {
        // A capacity of 3 matches the at most three keys put here.
        final Bundle args = new Bundle(3);
        args.putParcelable("location", location); //$NON-NLS-1$

        // Category -1 means no filter, so the key is left out.
        if (-1 != category) {
            args.putInt("category", category); //$NON-NLS-1$
        }

        // The query is always put, null included, so a cleared search reaches the loader as null.
        args.putString("search_query", searchQuery); //$NON-NLS-1$

        // restartLoader discards any running load with this ID and starts a new one with these
        // arguments.
        getLoaderManager().restartLoader(MerchantListLoaderCallbacks.loaderId,
                args, loaderCallbacks);
    }

    /**
     * Fragment used to show a location error.
     */
    public static final class LocationErrorDialogFragment extends DialogFragment {
        @Override
        public void onCancel(final DialogInterface dialog) {
            super.onCancel(dialog);

            // Cancelling the dialog, e.g. with back, finishes the host activity rather than
            // leaving it without a location.
            requireActivity().finish();
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                    requireActivity());

            builder.setTitle(R.string.levelup_location_not_found_title);
            builder.setMessage(R.string.levelup_location_not_found_message);
            builder.setPositiveButton(R.string.levelup_location_not_found_positive_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int id) {
                            // The positive button opens the system location settings screen.
                            startActivity(
                                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    });

            return builder.create();
        }
    }

    /**
     * Called when there is a category, search term, or location update.
     *
     * @param newCategory The current category.
     */
    @Override
    public void onValueSelected(final int newCategory) {
        // Picking the same category again does nothing; a change sets pendingClear on the
        // callbacks before reloading, which location and query changes do not.
        if (category != newCategory) {
            category = newCategory;
            loaderCallbacks.pendingClear = true;
            restartLoader();
        }
    }

    /**
     * Called when location value(s) in this fragment update.
     *
     * @param locations Loaded location values.
     */
    @Override
    public void onLocationsUpdated(final List<LocationValue> locations) {
        final ListView listView = (ListView) LayoutUtil.requireView(getView(), android.R.id.list);

        // Filter out duplicates
        final List<LocationValue> filteredLocations = new ArrayList<>();
        // Keeps the first location seen for each merchant ID, in list order; e.g. merchants 7, 7,
        // 9 give two featured entries, for 7 and 9.
        final HashSet<Long> ids = new HashSet<>();
        for (final LocationValue next : locations) {
            final long merchantId = next.location.getMerchantId();

            if (ids.contains(merchantId)) {
                continue;
            }
            filteredLocations.add(next);
            ids.add(merchantId);

            // Stops as soon as FEATURED_LIMIT distinct merchants are collected, so later locations
            // are not scanned.
            if (filteredLocations.size() >= FEATURED_LIMIT) {
                break;
            }
        }

        // The pager lives in the list header, so findViewById on the list reaches it.
        final ViewPager listViewPager = (ViewPager) listView
                .findViewById(R.id.levelup_places_list_featured_pager);

        final PagerItemAdapter featuredAdapter =
                (PagerItemAdapter) listViewPager.getAdapter();

        // The first result creates the featured adapter; later results replace its items in place.
        if (null == featuredAdapter) {
            listViewPager.setAdapter(
                    new FeaturedLocationAdapter(
                            requireActivity(), filteredLocations,
                            new LocationClickListener(), (com.android.volley.toolbox.ImageLoader) imageLoader));
        } else {
            featuredAdapter.setItems(filteredLocations);
        }

        // Null until the first result; after setAdapter the list returns its header/footer
        // wrapper, which is why the cast holds.
        final HeaderViewListAdapter wrappedAdapter = (HeaderViewListAdapter) listView.getAdapter();

        if (null == wrappedAdapter) {
            final LocationListAdapter adapter = new LocationListAdapter(requireActivity());

            if (null != locations) {
                adapter.setItems(locations);
            }

            // The main list gets every loaded location, duplicates included, unlike the featured
            // pager.
            listView.setAdapter(new DistanceListAdapter(adapter));
        } else {
            final ParcelableListAdapter2<LocationValue> listAdapter =
                    (ParcelableListAdapter2<LocationValue>) wrappedAdapter.getWrappedAdapter();

            // Later results replace the items of the adapter inside the wrapper.
            listAdapter.setItems(locations);
        }
    }

    @Override
    public void setHasLocations(final boolean hasLocations) {
        // The empty view shows when there are no locations.
        setEmptyVisible(!hasLocations);
    }
}
