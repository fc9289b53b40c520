/*
 * Shows a map of locations as pins, with a sliding bottom sheet that holds either a list of nearby
 * locations or one location's details, and serves as the LocationPickerView for a
 * LocationListPresenter. onCreate sets up the action bar, views and click listeners, then gets the
 * presenter from a loader whose createData calls createPresenter. The presenter is attached in
 * onResume and detached in onPause. While attached it calls back into the view methods here to
 * draw markers, swap bottom-sheet fragments, move the camera or start dial, map and order-ahead
 * intents. Each marker carries its Location as its tag, so marker clicks and highlightMarker can
 * map a pin back to a location. The two nested fragment subclasses reach the presenter by casting
 * their host activity to this class.
 */
package com.meldelia.levelup.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.NetDataSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.PermissionUtils;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.data.order.LocationApiRepository;
import com.meldelia.levelup.data.order.LocationProvider;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.data.order.UserRepository;
import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.location.factory.NearbyLocationsFactory;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.Callback;
import com.meldelia.levelup.ui.adapters.LocationListAdapter2;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.MapIntents;
import com.meldelia.levelup.ui.fragment.LocationsMapDetailsFragment;
import com.meldelia.levelup.ui.fragment.LocationsMapListFragment;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.loader2.GenericLoaderCallbacks;
import com.meldelia.levelup.ui.locations.DistanceCalculator;
import com.meldelia.levelup.ui.locations.LocationListPresenter;
import com.meldelia.levelup.ui.locations.OrderType;
import com.meldelia.levelup.ui.orderahead.review.view.LocationPickerView;
import com.meldelia.levelup.ui.view.SlidingSheetContainer;
import com.meldelia.levelup.ui.widget.SlidingSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity allows a user to see map of nearby locations with pins representing locations.
 */
public class LocationsMapActivity extends BaseNavigationActivity implements LocationPickerView {

    /**
     * The bundle key pointing to the Boolean specifying if this is coming from an ORDER AHEAD or not.
     */
    public static final String ORDER_AHEAD_EXTRA = ExtraKeys.argumentKey(OrderAheadActivity.class,
            "isOrderAhead");

    /**
     * Identifies the loader that builds and holds the presenter in onCreate. Taking it from
     * IdGenerator keeps it apart from the ids other loaders in the app get the same way.
     */
    private static final int LOCATIONS_LOADER_ID = IdGenerator.nextId();

    /**
     * {@link android.app.FragmentManager} fragment tag for the locations details {@link android
     * .support.v4.app.Fragment}.
     */
    public static final String DETAILS_FRAGMENT_TAG = LocationsMapDetailsFragment.class
            .getName();

    /**
     * {@link android.app.FragmentManager} fragment tag for the locations list {@link
     * android.support.v4.app.Fragment}.
     */
    public static final String LIST_FRAGMENT_TAG = LocationsMapListFragment
            .class.getName();

    /**
     * Holds the generated bitmap for the pin the user has clicked on. We store it here in order to
     * avoid needlessly generating the image multiple times.
     */
    protected Bitmap markerBitmap;

    /**
     * Holds a view for the Map fab.
     */
    protected FloatingActionButton mapFab;

    /**
     * Holds the map logo view.
     */
    protected View mapLogo;

    /**
     * The bottom sheet that will slide up and down.
     */
    protected SlidingSheetContainer bottomSheet;

    /**
     * The actual Google map.
     */
    protected GoogleMap map;

    /**
     * The marker the user has currently selected.
     */
    protected Marker selectedMarker;

    /**
     * A collection of the different pins correlated with locations.
     */
    protected final List<Marker> markers = new ArrayList<>();

    /**
     * The menu item for searching for locations.
     */
    protected MenuItem searchMenuItem;

    /**
     * Represents the presenter attached to the location map.
     */
    protected LocationListPresenter presenter;

    /**
     * Represents whether or not the Location Map is for order ahead or to just see nearby
     * locations.
     */
    protected OrderType mode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_locations_map);

        // The default title is hidden and the actionbar_locations_map layout is shown as a custom
        // view in its place.
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_locations_map);

        final TextView locationsMapTitle = (TextView) LayoutUtil.findActivityView(this,
                R.id.locations_map_title);
        // When the extra is missing, the mode defaults to HOME. It must be set before the loader
        // below, because createPresenter passes this.mode to the presenter.
        mode = getIntent().getBooleanExtra(ORDER_AHEAD_EXTRA, false) ? OrderType.ORDER_AHEAD
                : OrderType.HOME;

        bottomSheet = (SlidingSheetContainer)
                LayoutUtil.findActivityView(this, R.id.levelup_locations_map_bottom_sheet);
        mapFab = (FloatingActionButton) LayoutUtil.findActivityView(this, R.id.levelup_locations_map_fab);
        mapLogo = LayoutUtil.findActivityView(this, R.id.levelup_map_logo);

        final View showListFooter =
                LayoutUtil.findActivityView(this, R.id.levelup_locations_map_show_list_footer);
        showListFooter.setOnClickListener(new LocationsMapPrimaryClickListener(this));
        locationsMapTitle.setText(R.string.levelup_title_locations_map);
        locationsMapTitle.setOnClickListener(new LocationsMapSecondaryClickListener(this));
        mapFab.setOnClickListener(new LocationsMapTertiaryClickListener(this));
        // This is a bit blotted building the presenter based on how many features the user might want to enable.
        this.getSupportLoaderManager().initLoader(LOCATIONS_LOADER_ID, null,
                new GenericLoaderCallbacks<Object>(this) {
                    @Override
                    public void onDataLoaded(final Object value) {
                        // onResume, onPause, the search listener and every view callback
                        // dereference presenter, so they depend on this assignment having run
                        // first.
                        presenter = (LocationListPresenter) value;
                    }

                    @Override
                    public Object createData() {
                        return createPresenter();

                    }
                });

        // The permission request runs only on a fresh start. After the activity is recreated,
        // savedInstanceState is non-null and the request is not repeated, so a second permission
        // fragment is not added.
        if (savedInstanceState == null) {
            this.requestLocationPermission();
        }
    }

    /**
     * Does nothing when the sheet has no behavior. showDetailsFragment makes the same startSettle
     * call after it shows details.
     */
    final void collapseBottomSheet() {
        final SlidingSheetBehavior behavior = bottomSheet.getBehavior();
        if (behavior != null) {
            behavior.startSettle(bottomSheet);
        }
    }

    /**
     * searchMenuItem is assigned in onCreateOptionsMenu, so this only works once the options menu
     * has been created.
     */
    final void expandSearchView() {
        searchMenuItem.expandActionView();
    }

    /**
     * Ensure we have permission to load locations. Requests it if we do not.
     */
    final void ensureLocationPermission() {
        // Both coarse and fine location must be granted. If either is missing, the permission
        // fragment is shown again instead of reloading distances.
        final boolean permission =
                PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission
                        .ACCESS_COARSE_LOCATION)
                        && PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission
                        .ACCESS_FINE_LOCATION);

        if (permission) {
            presenter.reloadDistances();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * @return a new presenter for this activity.
     */

    public final LocationListPresenter createPresenter() {
        // Assembles the presenter's dependencies: a location repository and account id for the
        // nearby-locations factory, a user repository backed by a network service factory, and a
        // location use case fed by the holder's location provider.
        final LocationApiRepository repository = new LocationApiRepository(
                getApplicationContext());
        final long accountId = AccountUtils.getAccountId(getApplicationContext());
        final UserRepository userRepository = new UserRepository(this,
                ServiceFactories.createServiceFactory(this, new NetDataSource(this, new RequestConfig())));
        final NearbyLocationsFactory nearbyLocationsFactory = new NearbyLocationsFactory(repository, accountId);
        // The search radius in meters and the neighbor count come from integer resources, so they
        // can change per build without touching code.
        final int nearbyRadiusMeters = getResources().getInteger(R.integer.levelup_map_locations_nearby_location_search_radius);
        final int neighborCount = getResources().getInteger(R.integer.levelup_map_locations_neighbor_count);
        final LocationResultUseCase locationUseCase =
                new LocationResultUseCase(new LocationProviderHolder(this).getLocationProvider());

        // The favorites flag is read from a boolean resource. The mode passed here is the one
        // chosen from the intent extra in onCreate.
        return new LocationListPresenter(nearbyLocationsFactory,
                LocationsMapActivity.createDistanceCalculator(),
                locationUseCase,
                this.mode,
                nearbyRadiusMeters,
                neighborCount,
                getResources().getBoolean(R.bool.levelup_enable_favorite_locations),
                userRepository);
    }

    /**
     * @return the current user, as the presenter loads and saves it.
     */
    public final rx.Observable<User> getUserObservable() {
        // Delegates to the presenter, so it needs the loader to have delivered one.
        return presenter.getUserObservable();
    }

    /*
     * Helper to create a DistanceCalculator for a list of locations.
     */
    static protected DistanceCalculator createDistanceCalculator() {
        // Static so that LocationsMapListFragmentImpl can build a calculator without an activity
        // instance. Location.distanceBetween writes the distance in meters into results[0]. The -1
        // seed is returned only if nothing is written there.
        return new DistanceCalculator() {
            @Override
            public float distanceBetween(
                    final double startLatitude,
                    final double startLongitude,
                    final double endLatitude,
                    final double endLongitude) {
                final float[] results = new float[]{-1};
                Location.distanceBetween(startLatitude, startLongitude, endLatitude,
                        endLongitude, results);
                return results[0];
            }
        };
    }

    private void requestLocationPermission() {
        // First we create the Fragment
        final SystemPermissionFragment fragment = new SystemPermissionFragment();
        // The fragment receives the permission names from LocationProvider.LOCATION_PERMISSIONS
        // and the rationale text to show to the user.
        fragment.populateArguments(
                new Bundle(),
                LocationProvider.LOCATION_PERMISSIONS.toArray(new String[0]),
                getText(R.string.levelup_system_permission_rationale_geo_location));


        // and then launch it.
        getSupportFragmentManager().beginTransaction().add(fragment, SystemPermissionFragment.class.getName())
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with presenter.detach in onPause, so the presenter only drives this view while it
        // is in the foreground.
        presenter.attach(this);
    }

    @Override
    public void onBackPressed() {
        // Puts the selected pin back to the normal icon and forgets it, then clears the
        // presenter's current location before the default back handling runs. That default
        // handling pops a details fragment added to the back stack, or finishes the activity.
        if (selectedMarker != null && selectedMarker.getTag() != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.levelup_locations_map_marker));
            selectedMarker = null;
        }
        presenter.clearCurrentLocation();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.levelup_locations_map_activity, menu);
        // Kept so that hideKeyboard and expandSearchView can reach the search action view later.
        searchMenuItem = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // The submitted text goes to the presenter, so search runs when the user submits. Returning
            // true marks the submit as handled.
            @Override
            public boolean onQueryTextSubmit(final String newText) {
                // Submit the search text to the presenter.
                presenter.search(newText);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Returning false on a text change leaves it to the SearchView default.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        presenter.detach();
        super.onPause();
    }

    @Override
    public final void highlightMarker(
            final com.meldelia.levelup.core.model.Location location) {
        // Scans every marker and compares its tag with the location using equals. If several
        // markers match, the last one wins.
        Marker marker = null;
        for (final Marker mm : markers) {
            if (location.equals(mm.getTag())) {
                marker = mm;
            }
        }

        // For a location that has no pin, the method returns without changing the current
        // selection.
        if (marker == null) {
            return;
        }

        // The previously selected pin goes back to the normal-size icon before a new one is
        // enlarged.
        if (selectedMarker != null && selectedMarker.getTag() != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.levelup_locations_map_marker));
        }

        /*
         * We only want to generate this variable once. Generating a scale bitmap is a kind of
         * expensive operation.
         * We could alternatively do this in the onCreate.
         */
        if (markerBitmap == null) {
            final Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable
                    .levelup_locations_map_marker);

            // Scales by 1.5 and truncates to int. For example, a 40x60 marker becomes 60x90. The
            // result is cached in markerBitmap, so the decode and scale happen only once per
            // activity instance.
            markerBitmap =
                    Bitmap.createScaledBitmap(b, (int) (b.getWidth() * 1.5),
                            (int) (b.getHeight() * 1.5), false);
        }

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));

        selectedMarker = marker;
    }

    @Override
    public final void hideKeyboard() {
        InputHelper.hideKeyboard(searchMenuItem.getActionView());
    }

    @Override
    public final void showLocations(
            final List<com.meldelia.levelup.core.model.Location> locations) {
        // Locations that arrive before the map is ready are ignored. loadMap refreshes them once
        // the map exists.
        if (this.map == null) {
            return;
        }

        // Every call replaces the whole pin set: the old markers are removed from the map and the
        // list, then a plain marker is added for each location.
        for (final Marker marker : markers) {
            marker.remove();
        }
        markers.clear();

        for (final com.meldelia.levelup.core.model.Location location : locations) {
            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            final MarkerOptions options = new MarkerOptions().position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.levelup_locations_map_marker));

            final Marker marker = this.map.addMarker(options);
            // The Location is stored on the marker so highlightMarker and marker clicks can map a
            // pin back to its location.
            marker.setTag(location);
            markers.add(marker);
        }
    }

    @Override
    public final void loadMap() {
        // Uses the framework getFragmentManager because MapFragment is a framework fragment,
        // unlike the support fragments used in the bottom sheet.
        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id
                .levelup_locations_map);

        // Runs once the map is ready. It stores the map first, so that showLocations stops
        // dropping locations, and then asks the presenter to refresh them.
        mapFragment.getMapAsync(googleMap -> {
            LocationsMapActivity.this.map = googleMap;
            googleMap.getUiSettings().setMyLocationButtonEnabled(getResources().getBoolean(R.bool
                    .levelup_is_user_shown_on_locations_map));
            // A marker's tag is the Location set in showLocations. Returning true from this
            // listener consumes the click, which stops the map's default camera move and info
            // window.
            googleMap.setOnMarkerClickListener(marker -> {
                final com.meldelia.levelup.core.model.Location location =
                        (com.meldelia.levelup.core.model.Location) marker.getTag();
                return presenter.setCurrentLocation(location);
            });
            presenter.refreshLocations();
        });
    }

    @Override
    public final void showEmptyState() {
        // Toggles the empty view only when the list fragment is already present. Before the first
        // showNearbyLocations call, this does nothing.
        final LocationsMapListFragment fragement =
                ((LocationsMapListFragment) getSupportFragmentManager()
                        .findFragmentByTag(LocationsMapActivity.LIST_FRAGMENT_TAG));
        if (fragement != null) {
            fragement.showEmptyView(true);
        }
    }

    @Override
    public final void hideEmptyState() {
        final LocationsMapListFragment fragement =
                ((LocationsMapListFragment) getSupportFragmentManager()
                        .findFragmentByTag(LocationsMapActivity.LIST_FRAGMENT_TAG));
        if (fragement != null) {
            fragement.showEmptyView(false);
        }
    }

    @Override
    public final void moveCamera(final double latitude, final double longitude, final float zoom) {
        final LatLng latLng = new LatLng(latitude, longitude);
        // This assumes the map is already ready; map is null before the loadMap callback runs.
        this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    public final void showLocationsRequestFailed() {
        this.showToast(R.string.levelup_locations_map_locations_request_failed);
    }

    @Override
    public final void showSearchFailed() {
        this.showToast(R.string.levelup_locations_map_search_failed);
    }

    @Override
    public final void dialLocation(
            final com.meldelia.levelup.core.model.Location location) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // stripSeparators drops formatting, so "(555) 123-4567" becomes "5551234567".
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"
                + PhoneNumberUtils.stripSeparators(location.getPhone())));
        startActivity(intent);
    }

    @Override
    public final void openInMapApp(
            final com.meldelia.levelup.core.model.Location location) {
        final Uri uri = MapIntents.geoUri(location.getLatitude(), location.getLongitude());

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // When no installed app can handle the geo URI, nothing is started and the user sees no
        // feedback.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public final void returnPickupLocation(
            final com.meldelia.levelup.core.model.Location location) {
        final Intent intent = new Intent();
        OrderAheadActivity.putPickupLocation(intent, location);

        // The caller receives RESULT_FIRST_USER, with the chosen location stored in the intent by
        // OrderAheadActivity.putPickupLocation.
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }

    @Override
    public final void startOrderAhead(
            final com.meldelia.levelup.core.model.Location location) {
        // start the order ahead activity
        final Intent intent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_order_ahead);
        OrderAheadActivity.putPickupLocation(intent, location);
        startActivity(intent);
    }

    @Override
    public final void showNearbyLocations(
            final List<com.meldelia.levelup.core.model.Location> nearbyLocations, final Location userLocation,
            final boolean scrollList) {
        // Looks up an existing list fragment, so the method can either create one or update the
        // one it finds.
        final LocationsMapListFragment fragement =
                ((LocationsMapListFragment) getSupportFragmentManager()
                        .findFragmentByTag(LocationsMapActivity.LIST_FRAGMENT_TAG));

        // remove the details view if it is showing
        if (hasFragmentWithTag(DETAILS_FRAGMENT_TAG)) {
            // Popping the back stack removes the details fragment, which showDetailsFragment added
            // to the back stack.
            getSupportFragmentManager().popBackStack();
        }

        final LatLng userLatLng = userLocation != null ? new LatLng(
                userLocation.getLatitude(),
                userLocation.getLongitude()) : null;

        // Create the list fragment if it doesn't exist yet
        if (fragement == null) {
            final LocationsMapListFragment fragment = new LocationsMapListFragmentImpl();
            fragment.putArguments(new Bundle(),
                    new LocationList(nearbyLocations),
                    userLatLng);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.levelup_locations_map_bottom_sheet, fragment,
                            LocationsMapActivity.LIST_FRAGMENT_TAG).commit();
        } else {
            final LocationList locations = new LocationList(nearbyLocations);
            fragement.setLocations(locations, scrollList);
        }
    }

    @Override
    public final void showDetailsFragment(
            final com.meldelia.levelup.core.model.Location location, final float distanceFromUser) {
        // Any details already shown are popped first, so repeated selections leave at most one
        // details entry on the back stack.
        if (hasFragmentWithTag(DETAILS_FRAGMENT_TAG)) {
            getSupportFragmentManager().popBackStack();
        }
        final LocationsMapDetailsFragment fragment = new LocationsMapDetailsFragmentImpl();
        fragment.putArguments(new Bundle(), location, this.presenter.getUser(),distanceFromUser);

        // Adding to the back stack lets Back return the sheet to the location list.
        getSupportFragmentManager().beginTransaction().setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).
                replace(R.id.levelup_locations_map_bottom_sheet, fragment,
                        LocationsMapActivity.DETAILS_FRAGMENT_TAG).commit();

        final SlidingSheetBehavior behavior = bottomSheet.getBehavior();
        if (behavior != null) {
            behavior.startSettle(bottomSheet);
        }
    }

    /**
     * @param tag string to check
     * @return whether or not a Fragment with that tag name is loaded
     */
    private boolean hasFragmentWithTag(final String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Show a map toast to the user.
     *
     * @param messageId id of the message to show
     */
    private  void showToast(final int messageId) {
        Toast.makeText(this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards list scrolling, clicks and adapter buttons to the presenter by casting
     * getActivity(), so this fragment must be hosted by LocationsMapActivity.
     */
    public static class LocationsMapListFragmentImpl extends LocationsMapListFragment {

        @Override
        public final void onListScrolled(final int firstVisibleItemPosition, final int visibleItemCount, final int totalItemCount) {
            ((LocationsMapActivity) getActivity()).presenter.loadNextPageIfNeeded(
                    firstVisibleItemPosition,
                    visibleItemCount,
                    totalItemCount
            );
        }

        public final void onLocationClicked(final com.meldelia.levelup.core.model.Location location) {
            // The list is scrolled back to the top before the presenter is told which location was
            // clicked.
            this.recyclerView.scrollToPosition(0);
            ((LocationsMapActivity) getActivity()).presenter.onLocationChanged(location);
        }

        @Override
        public final RecyclerView.Adapter<?> createAdapter() {
            // The adapter is built from the locations and user position that the fragment received
            // as arguments or through setLocations. The loading footer is shown only when
            // loadingFooterVisibility is VISIBLE.
            final List<com.meldelia.levelup.core.model.Location> locations = this.locations;
            final LatLng userLocation = this.userLatLng;
            final DistanceCalculator distanceCalculator = LocationsMapActivity.createDistanceCalculator();
            final Callback<com.meldelia.levelup.core.model.Location> locationClick = this::onLocationClicked;
            final Callback<com.meldelia.levelup.core.model.Location> onOrderAheadTapped = (((LocationsMapActivity) getActivity()).presenter::onLocationSelected);
            final Callback<com.meldelia.levelup.core.model.Location> onCallTapped = ((LocationsMapActivity) getActivity()).presenter::onCallTapped;
            final User user = ((LocationsMapActivity) getActivity()).presenter.getUser();
            final LocationListAdapter2 adapter = new LocationListAdapter2(locations, userLocation, distanceCalculator, locationClick, onOrderAheadTapped, onCallTapped, user);
            adapter.setShowFooter(this.loadingFooterVisibility == View.VISIBLE);
            return adapter;
        }
    }

    public static class LocationsMapDetailsFragmentImpl extends LocationsMapDetailsFragment {

        /**
         * While details are showing, the sheet's peek is turned off.
         */
        @Override public void onResume() {
            super.onResume();

            final SlidingSheetBehavior behavior =
                    ((LocationsMapActivity) this.getActivity()).bottomSheet.getBehavior();
            if (behavior != null) {
                behavior.peekEnabled = false;
            }
        }

        /**
         * Peeking is turned back on when details are paused.
         */
        @Override public void onPause() {
            super.onPause();
            final SlidingSheetBehavior behavior =
                    ((LocationsMapActivity) this.getActivity()).bottomSheet.getBehavior();
            if (behavior != null) {
                behavior.peekEnabled = true;
            }
        }

        @Override public void onOrderAhead(final com.meldelia.levelup.core.model.Location location) {
            ((LocationsMapActivity) getActivity()).presenter.onLocationSelected(location);
        }

        @Override public void placeCall(final com.meldelia.levelup.core.model.Location location) {
            ((LocationsMapActivity) getActivity()).presenter.onCallTapped(location);
        }

        /**
         * Joins the favorite ids with commas, so ["12","40"] becomes "12,40". This is stored under
         * the favorites custom-attribute key, and a user holding only that attribute is saved on
         * the computation scheduler. Both the result and any error are discarded.
         */
        @Override public void saveFavorites(final List<String> favoriteIds) {
            final Map<String, String> attributes = new HashMap<>();
            final String key = getString(R.string.levelup_user_custom_atrribute_favorites);
            attributes.put(key, StringUtils.join(",", favoriteIds));
            ((LocationsMapActivity) getActivity()).presenter.saveUser(
                    User.builder()
                            .customAttributes(attributes)
                            .build())
                    .subscribeOn(rx.schedulers.Schedulers.computation())
                    .subscribe(user -> { }, error -> { });
        }

        @Override public void navigateTo(final com.meldelia.levelup.core.model.Location location) {
            ((LocationsMapActivity) getActivity()).presenter.onDirectionsTapped(location);
        }
    }
}
