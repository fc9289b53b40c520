/*
 * Shows all locations in a list, with a search box that filters the list and a menu item that
 * swaps in a map. On first creation it adds the list fragment, a view-less category fragment and a
 * worker that fetches categories into the category provider. Search text goes through
 * SearchQueryListener into setFilterText, which keeps it in filterText and pushes it to the list
 * fragment; filterText is saved and restored across recreation. Paging runs as a loop:
 * deliverResult adds a worker for a request, and that worker's callback calls deliverResult again
 * from onPageLoaded, so each loaded page starts the next one.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.CollapsibleActionView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.BasicApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestSession;
import com.meldelia.levelup.core.net.request.factory.CategoryRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LocationListRequestFactory;
import com.meldelia.levelup.core.net.request.factory.PagingRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.core.storage.provider.CategoryProvider;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractAutoNextPagingCallback;
import com.meldelia.levelup.ui.callback.CategoriesCacheCallback;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.callback.RequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractCategorySelectionFragment;
import com.meldelia.levelup.ui.fragment.AbstractLocationsMapFragment;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.CategorySelectionListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsMapFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.widget.SavedStateSearchView;

/**
 * Displays a list of all locations.
 */
public class AllLocationsListActivity extends NearbyLocationsActivity {

    /**
     * Extra key for the filter text string.
     */
    private static final String KEY_FILTER_TEXT =
            ExtraKeys.argumentKey(AllLocationsListActivity.class, "mFilterText");

    /**
     * Whether the map can be shown.
     */
    protected boolean isMapAvailable;

    /**
     * Holds the search filter text from either the saved state or the user input.
     */
    protected String filterText;

    /**
     * Forwards expand and collapse events of the search widget to the search view of the location
     * list fragment.
     */
    protected final class CollapsibleActionListener implements
            CollapsibleActionView {
        /**
         * The tag lookup returns null when no list fragment is in the manager, so the expand event
         * is dropped rather than throwing.
         */
        @Override
        public final void onActionViewExpanded() {
            final LevelUpAllLocationsListFragment fragment =
                    getLocationListFragment(AllLocationsListActivity.this);
            if (fragment != null) {
                fragment.actionViewListener.onActionViewExpanded();
            }
        }

        @Override
        public final void onActionViewCollapsed() {
            final LevelUpAllLocationsListFragment fragment =
                    getLocationListFragment(AllLocationsListActivity.this);

            if (fragment != null) {
                fragment.actionViewListener.onActionViewCollapsed();
            }
        }
    }

    /**
     * super.onCreate runs first so the fragment manager has restored any saved fragments before
     * the tag lookups below.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_locations_list);

        setTitle(R.string.levelup_title_all_locations_list);

        // On first creation this adds the list fragment, a category fragment with no view
        // container and a caching worker for the category list. On recreation the fragment
        // manager restores all of these, and only the filter text needs restoring.
        if (savedInstanceState == null) {
            final AbstractNearbyLocationsListFragment frag =
                    new LevelUpAllLocationsListFragment();
            final FragmentTransaction trans =
                    getSupportFragmentManager().beginTransaction();
            trans.add(R.id.levelup_activity_content, frag,
                    AbstractNearbyLocationsListFragment.class.getName());

            /*
             * Add the category selection fragment so that it can receive category list updates.
             */
            final AbstractCategorySelectionFragment categorySelectionFragment =
                    new CategorySelectionListFragment();
            trans.add(categorySelectionFragment,
                    AbstractCategorySelectionFragment.class.getName());
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final RequestFactory requestFactory = new CategoryRequestFactory(this);
            // The category worker goes straight onto the fragment manager rather than into trans:
            // it sends a GET for "categories" under "v14", and CategoriesCacheCallback handles the
            // response against the category provider URI.
            LevelUpWorkerFragment.show(fragmentManager,
                    new BasicApiRequest(requestFactory.context, HttpMethod.GET, "v14",
                            "categories", null, null),
                    new CategoriesCacheCallback(), CategoryProvider.getContentUri(this), null,
                    null);
            // One commit adds the list and category fragments together, so the category fragment
            // is in place alongside the list.
            trans.commit();
        } else {
            // On recreation the list fragment is already restored, so setFilterText can hand it
            // the saved query as well as storing it in the field.
            setFilterText(savedInstanceState.getString(KEY_FILTER_TEXT));
        }

        // The location loader is keyed by locationRequestCode; on recreation this hands the kept
        // loader this activity's callbacks.
        getSupportLoaderManager().initLoader(locationRequestCode, null, loaderCallbacks);

        // Each back stack change, such as pushing or popping the map, rebuilds the menu so
        // onPrepareOptionsMenu can recompute which items are visible.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public final void onBackStackChanged() {
                supportInvalidateOptionsMenu();
            }
        });
    }

    /**
     * Sets the filter text into the parameter variable and passes the value to the {@link
     * LevelUpAllLocationsListFragment} instance.
     *
     * @param newFilterText the filter text
     */
    private void setFilterText(final String newFilterText) {
        // The field is set before the lookup, so the text is kept even when the list fragment is
        // absent; onCreateOptionsMenu and onSaveInstanceState both read it later.
        this.filterText = newFilterText;

        final LevelUpAllLocationsListFragment nearbyLocationsFragment =
                (LevelUpAllLocationsListFragment) getSupportFragmentManager()
                        .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());
        if (nearbyLocationsFragment != null) {
            nearbyLocationsFragment.setSearchQuery(filterText);
        }
    }

    @Override
    public void onResume() {
        // The map flag is recomputed on every resume, so a change in Play services availability
        // takes effect when the user comes back; onPrepareOptionsMenu reads it.
        super.onResume();

        /*
         * The map is available if it is enabled and Google Play services are available.
         */
        isMapAvailable = getResources().getBoolean(R.bool.levelup_is_google_maps_enabled)
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                        == ConnectionResult.SUCCESS;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_FILTER_TEXT, filterText);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.levelup_all_locations_list_activity, menu);

        final MenuItem item = menu.findItem(R.id.levelup_places_list_search);
        // The cast requires the menu item's action view to be a SavedStateSearchView.
        final SavedStateSearchView searchWidget = (SavedStateSearchView) item.getActionView();
        searchWidget.setCollapsibleActionListener(new CollapsibleActionListener());
        searchWidget.setIconifiedByDefault(false);
        searchWidget.setOnQueryTextListener(new SearchQueryListener(this, searchWidget));

        // TextUtils.isEmpty treats both null and "" as no filter, leaving the search collapsed.
        // Otherwise the widget expands and shows the saved text; passing false to setQuery means
        // onQueryTextSubmit is not called, so no analytics event is sent.
        if (!TextUtils.isEmpty(filterText)) {
            searchWidget.setCurrentQuery(filterText);
            item.expandActionView();
            searchWidget.setQuery(filterText, false);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        boolean toReturn = super.onPrepareOptionsMenu(menu);

        final MenuItem item = menu.findItem(R.id.levelup_places_list_map);

        // Example: with the map available and the map fragment showing, both the map item and the
        // search item are hidden; after back returns to the list, both show again.
        item.setVisible(isMapAvailable && !isMapVisible());

        menu.findItem(R.id.levelup_places_list_search).setVisible(!isMapVisible());

        return toReturn;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The map item is consumed here and returns true; every other item falls through to the
        // superclass.
        boolean toReturn = true;

        final int id = item.getItemId();

        if (R.id.levelup_places_list_map == id) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            AbstractLocationsMapFragment mapFragment =
                    (AbstractLocationsMapFragment) fragmentManager
                            .findFragmentByTag(AbstractLocationsMapFragment.class.getName());

            // A map fragment already held by the manager under its tag is reused; a new one is
            // created only when the lookup finds nothing.
            if (mapFragment == null) {
                mapFragment = new LevelUpLocationsMapFragment();
            }

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Adding to the back stack lets back restore the list. The resulting back stack change
            // also refreshes the menu through the listener set in onCreate.
            fragmentTransaction.addToBackStack(AbstractLocationsMapFragment.class.getName());
            // replace takes the list fragment out of the content container; the back stack entry
            // brings it back when popped.
            fragmentTransaction.replace(R.id.levelup_activity_content, mapFragment,
                    AbstractLocationsMapFragment.class.getName());
            fragmentTransaction.commit();
        } else {
            toReturn = super.onOptionsItemSelected(item);
        }

        return toReturn;
    }

    @Override
    protected final PagingRequestFactory createRequestLoader(final Context context) {
        // Each call builds its factory with a fresh RequestConfig and a RequestSession tied to the
        // given context.
        return new LocationListRequestFactory(context, new RequestConfig(),
                new RequestSession(context));
    }

    /**
     * Returns true if the map fragment is currently visible.
     *
     * @return true if the map fragment is currently visible.
     */
    private boolean isMapVisible() {
        final Fragment mapFragment =
                getSupportFragmentManager()
                        .findFragmentByTag(AbstractLocationsMapFragment.class.getName());

        // A map fragment that is found but not visible, for example one not yet shown, counts as
        // not visible, so the map menu item can still be offered.
        return mapFragment != null && mapFragment.isVisible();
    }

    @Override
    protected final void deliverResult(final ApiRequest request) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // If a paging worker already exists under the shared tag, its callback is reused so paging
        // continues with the same callback object. Otherwise a new callback wraps a
        // LocationListRefreshCallback. Responses are handled against the location content URI.
        final LevelUpWorkerFragment<LocationList> pagingFragment =
                (LevelUpWorkerFragment<LocationList>) fragmentManager
                        .findFragmentByTag(AbstractAutoNextPagingCallback.class.getName());
        final LevelUpWorkerFragment<LocationList> workerFragment =
                LevelUpWorkerFragment.newInstance(request,
                        pagingFragment != null
                                ? (LocationListAutoNextPagingCallback) pagingFragment.getCallback()
                                : new LocationListAutoNextPagingCallback(
                                new LocationListRefreshCallback()),
                        LocationContract.getContentUri(this), null, null);
        // commitAllowingStateLoss does not throw after the activity has saved its state. This
        // matters because deliverResult can be reached from onPageLoaded at any point in the
        // lifecycle; a transaction committed after the save can be lost if the activity is
        // recreated.
        fragmentManager.beginTransaction().add(workerFragment,
                AbstractAutoNextPagingCallback.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Gets the location list fragment.
     *
     * @return The location list fragment.
     */
    static LevelUpAllLocationsListFragment getLocationListFragment(
            final AllLocationsListActivity allLocationsListActivity) {
        // The result is null when no fragment carries the list tag; both callers check for that.
        return (LevelUpAllLocationsListFragment)
                allLocationsListActivity.getSupportFragmentManager()
                        .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());
    }

    /**
     * Sets the filter text with the given string.
     *
     * @param allLocationsListActivity the location list activity
     * @param newText the string to filter with
     */
    static void applyFilterText(
            final AllLocationsListActivity allLocationsListActivity, final String newText) {
        // Gives SearchQueryListener, which lives in the same package, a route to the private
        // setFilterText.
        allLocationsListActivity.setFilterText(newText);
    }

    /**
     * AutoNextPaging callback.
     */
    static final class LocationListAutoNextPagingCallback
            extends AbstractAutoNextPagingCallback<LocationList> {
        /**
         * The creator works with the Parcel constructor below, so the callback can be written to
         * and read back from a Parcel along with its worker fragment.
         */
        public static final Parcelable.Creator<LocationListAutoNextPagingCallback>
                CREATOR = newCreator(LocationListAutoNextPagingCallback.class);

        /**
         * Constructor with parameter.
         *
         * @param newCallback The new callback.
         */
        public LocationListAutoNextPagingCallback(final RequestCallback<LocationList> newCallback) {
            super(newCallback);
        }

        /**
         * Create an object from a Parcel.
         *
         * @param in Parcel
         */
        public LocationListAutoNextPagingCallback(final Parcel in) {
            super(in);
        }

        /**
         * The factory receives the application context rather than the context passed in, while
         * RequestSession is built from the context passed in.
         */
        @Override
        public final PagingRequestFactory createPagingRequest(final Context context) {
            // When requesting the next page of results, use a new RequestConfig.
            return new LocationListRequestFactory(context.getApplicationContext(),
                    new RequestConfig(), new RequestSession(context));
        }

        /**
         * The request goes to the host's deliverResult. When the host is this activity, that adds
         * a worker for the request and reuses this callback, so finishing one page starts the
         * next.
         */
        @Override
        public final void onPageLoaded(final FragmentActivity hostActivity,
                                       final ApiRequest request) {
            ((NearbyLocationsActivity) hostActivity).deliverResult(request);
        }
    }

}
