package com.meldelia.levelup.ui.locations;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.campaign.fetch.LocationListFetch;
import com.meldelia.levelup.campaign.fetch.LocationListObservable;
import com.meldelia.levelup.campaign.fetch.LocationResult2;
import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.campaign.fetch.ResultCallback;
import com.meldelia.levelup.campaign.fetch.SearchLocationsUseCase;
import com.meldelia.levelup.location.factory.NearbyLocationsFactory;
import com.meldelia.levelup.core.location.LocationRepository;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.order.UserRepository;
import com.meldelia.levelup.rx.ErrorLoggingSubscriber;
import com.meldelia.levelup.ui.orderahead.BasePresenter;
import com.meldelia.levelup.ui.orderahead.review.view.LocationPickerView;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * LocationList presenter.
 */
@SuppressWarnings("PMD.GodClass")
public final class LocationListPresenter extends BasePresenter<LocationPickerView> {

    protected final NearbyLocationsFactory dataSource;
    private final LocationResultUseCase locationProvider;
    protected final boolean showAll;

    /** Loaded locations. */
    protected final List<Location> locations = new ArrayList<>();

    protected final DistanceCalculator distanceCalculator;
    protected User user;

    protected String nextPageLink;

    protected ResultCallback<LocationList> nearbyLocations;
    protected ResultCallback<LocationList> pagedLocations;
    protected ResultCallback<LocationList> userLocations;
    protected ResultCallback<LocationList> searchLocations;
    protected ResultCallback<Float> distanceRequest;
    protected LocationPickerView view;

    protected final int searchRadius;
    protected final int neighborCount;
    protected boolean loading;

    protected OrderType orderMode;
    @Nullable
    protected android.location.Location deviceLocation;
    @Nullable
    protected Location currentLocation;
    private Subscription locationSubscription;
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    protected UserRepository userService;

    /**
     * Instantiate presenter.
     *
     * @param dataSource  The location data source.
     * @param distanceCalculator Distance calculator.
     * @param locationProvider Location provider.
     * @param orderType How this list will be used.
     * @param searchRadius The nearby location search radius.
     * @param neighborCount The number of neighbors the zoom level considers.
     * @param showAll Show all locations.
     * @param userService The user repository.
     */
    public LocationListPresenter(@NonNull final NearbyLocationsFactory dataSource,
                                 @NonNull final DistanceCalculator distanceCalculator,
                                 @NonNull final LocationResultUseCase locationProvider,
                                 @NonNull final OrderType orderType,
                                 final int searchRadius,
                                 final int neighborCount,
                                 final boolean showAll,
                                 final UserRepository userService) {
        this.dataSource = dataSource;
        this.distanceCalculator = distanceCalculator;
        this.locationProvider = locationProvider;
        orderMode = orderType;
        this.searchRadius = searchRadius;
        this.neighborCount = neighborCount;
        this.showAll = showAll;
        this.userService = userService;
    }

    /**
     * Attach the view to this presenter.
     *
     * @param view the view
     */
    @SuppressWarnings({
            "PMD.UseStringBufferForStringAppends",
            "PMD.ConsecutiveLiteralAppends",
            "PMD.NPathComplexity",
            "PMD.CyclomaticComplexity"
                    })
    public final void attach(@NonNull final LocationPickerView view) {
        // The view is stored at once, so view calls made before the user load delivers find it.
        this.view = view;
        this.subscriptions.add(userService.loadUser()
        .subscribeOn(rx.schedulers.Schedulers.computation())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(user -> {
            // The map is loaded only on the first user delivery; later deliveries just replace the
            // stored user.
            if (this.user == null) {
                this.user = user;
                view.loadMap();
            } else {
                this.user = user;
            }
        }, throwable -> view.showLocationsRequestFailed()));
    }

    /** @see BasePresenter */
    public final void detach() {
        // Subscriptions and pending requests are cancelled before the view is cleared, so late
        // callbacks do not run against a detached screen.
        this.subscriptions.clear();
        //ensure the location listener has been cleaned up
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }

        // Each request field may still be null if that request was never started, hence the
        // checks.
        if (pagedLocations != null) {
            pagedLocations.unsubscribe();
        }

        if (distanceRequest != null) {
            distanceRequest.unsubscribe();
        }

        if (searchLocations != null) {
            searchLocations.unsubscribe();
        }

        if (nearbyLocations != null) {
            nearbyLocations.unsubscribe();
        }
        view = null;
    }

    protected final void markNotLoading() {
        loading = false;
    }

    /**
     * Load the next page of locations once the end of the list has been reached.
     *
     * @param firstVisibleItem
     *         the value in the list of the first visible element
     * @param visibleItemCount
     *         number of visible items in the page
     * @param totalItemCount
     *         total number of items
     */
    public final void loadNextPageIfNeeded(final int firstVisibleItem, final int visibleItemCount,
                                           final int totalItemCount) {
        // The list counts as scrolled to the end when the last visible row index reaches the
        // total; for example first 10 plus 5 visible against a total of 15 triggers a load.
        final boolean load = (firstVisibleItem + visibleItemCount) >= totalItemCount;
        // The loading flag stops a second page request while one is in flight; it is cleared on
        // completion, error and each delivered page.
        if (load && !loading) {
            // A null next-page link means there are no more pages, so scrolling to the end does
            // nothing.
            if (nextPageLink != null) {
                this.nearbyLocations = new LocationListObservable(this.dataSource.locationRepository, nextPageLink);
                loading = true;
                this.view.showEmptyState();
                this.nearbyLocations.subscribe(new ErrorLoggingSubscriber<LocationList>() {
                    @Override
                    public void onCompleted() {
                        markNotLoading();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        markNotLoading();
                    }

                    @Override
                    public void onNext(final LocationList locationList) {
                        markNotLoading();

                        // An empty page ends paging by clearing the link, so later scroll events
                        // never request another page.
                        if (locationList.isEmpty()) {
                            nextPageLink = null;
                            view.hideEmptyState();
                            return;
                        } else {
                            nextPageLink = locationList.getNextPageLink();
                        }

                        // New pages are appended and then the whole list is re-sorted, so earlier
                        // rows can move.
                        locations.addAll(locationList);
                        // The device fix takes priority over the chosen map location as the
                        // sorting origin; with neither, the appended order is kept.
                        if (deviceLocation != null) {
                            sortByDistance(deviceLocation);
                        } else if (currentLocation != null) {
                            sortByDistance(currentLocation);
                        }

                        // The user's own locations are fetched again after every page and moved to
                        // the top of the list.
                        userLocations = dataSource.createLocationList(user);
                        userLocations.subscribe(new ErrorLoggingSubscriber<LocationList>() {

                            @Override
                            public void onError(final Throwable e) {
                                // Nothing is shown while the screen is detached.
                                if (view != null) {
                                    view.showLocationsRequestFailed();
                                }
                            }

                            @Override
                            public void onNext(final LocationList ids) {
                                final List<Location> tmp = new ArrayList<>(ids);

                                // The user's locations are added in ascending id order, each
                                // inserted at index 0, so the highest id ends up first.
                                Collections.sort(tmp, LocationIdComparator.INSTANCE);

                                for (final Location location : tmp) {
                                    // Remove old location
                                    for (int idx = 0; idx < locations.size(); idx++) {
                                        if (locations.get(idx).getId() == location.getId()) {
                                            locations.remove(idx);
                                            break;
                                        }
                                    }

                                    // Add new location to the top
                                    locations.add(0, location);
                                }

                                // Nothing is shown while the screen is detached.
                                if (view != null) {
                                    showLocations();
                                }
                            }
                        });
                    }

                });
            }
        }

    }

    /**
     * Clear the current location data to stop from using it.
     */
    public final void clearCurrentLocation() {
        currentLocation = null;
    }

    /**
     * Refresh the list of locations.
     */
    @SuppressWarnings({"PMD.AvoidDeeplyNestedIfStmts", "PMD.AvoidDuplicateLiterals"})
    public final void refreshLocations() {
        // With locations already loaded, the cached list is shown again and no new device fix or
        // fetch is made.
        if (locations.size() > 0) {
            showLocations();
            if (currentLocation != null) {
                onLocationChanged(currentLocation);
            }
        } else {
            // Request a new location update
            Observable<LocationResult2> observable = locationProvider.observe();
            if (locationSubscription != null) {
                locationSubscription.unsubscribe();
            }
            // Both an error and any result, including a non-success one, lead to loading nearby
            // locations, so the list loads even without a device fix.
            locationSubscription = observable.subscribe(
                    new ErrorLoggingSubscriber<LocationResult2>() {
                        @Override
                        public void onError(final Throwable e) {
                            loadNearbyLocations();
                        }

                        @Override
                        public void onNext(final LocationResult2 locationResult2) {
                            if (locationResult2 instanceof LocationResult2.Success) {
                                // if a location success comes through, use that
                                final android.location.Location location =
                                        ((LocationResult2.Success) locationResult2).location;
                                // A failed fix leaves any earlier device location in place.
                                deviceLocation = location;
                            }
                            // but load the location list regardless
                            loadNearbyLocations();
                        }
                    });
        }
    }

    /**
     * Search for locations matching the query.
     *
     * @param query The search query.
     */
    public final void search(@NonNull final String query) {
        // A new query cancels the previous search so an older result cannot overwrite the newer
        // one.
        if (searchLocations != null) {
            searchLocations.unsubscribe();
        }
        searchLocations = new SearchLocationsUseCase(dataSource.locationRepository, dataSource.userId, query);
        searchLocations.subscribe(new ErrorLoggingSubscriber<LocationList>() {

            @Override
            public void onError(@NonNull final Throwable e) {
                view.showSearchFailed();
            }

            @Override
            public void onNext(@NonNull final LocationList locationList) {
                // An empty search result leaves the current list and next-page link untouched.
                if (locationList.isEmpty()) {
                    view.showSearchFailed();
                    return;
                }

                nextPageLink = locationList.getNextPageLink();
                view.hideKeyboard();

                // A search result replaces the loaded list rather than adding to it.
                locations.clear();
                locations.addAll(locationList);

                if (showAll) {
                    userLocations = dataSource.createLocationList(user);
                    userLocations.subscribe(new ErrorLoggingSubscriber<LocationList>() {

                        @Override
                        public void onError(final Throwable e) {
                            // Nothing is shown while the screen is detached.
                            if (view != null) {
                                view.showLocationsRequestFailed();
                            }
                        }

                        @Override
                        public void onNext(final LocationList ids) {
                            final List<Location> tmp = new ArrayList<>(ids);
                            // The user's locations are placed ahead of the search results, highest
                            // id first.
                            Collections.sort(tmp, LocationIdOrderComparator.INSTANCE);

                            for (final Location location : tmp) {
                                // Remove old location
                                for (int idx = 0; idx < locations.size(); idx++) {
                                    if (locations.get(idx).getId() == location.getId()) {
                                        locations.remove(idx);
                                        break;
                                    }
                                }

                                locations.add(0, location);
                            }

                            // Nothing is shown while the screen is detached.
                            if (view == null) {
                                return;
                            }

                            // Index tmp.size() is the first search result after the prepended user
                            // locations; when no search result remains after them there is none.
                            final Location approximateLocation = tmp.size() < locations.size()
                                    ? locations.get(tmp.size()) : null;
                            if (approximateLocation != null) {
                                // we have a map location from which we can base the user's location
                                loadDistances(approximateLocation.getLatitude(), approximateLocation
                                        .getLongitude());
                            }
                            updateView(false);
                        }
                    });
                } else {
                    updateView(false);
                    Location approximateLocation;
                    // This branch only runs for a non-empty result, so index 0 exists here.
                    approximateLocation = locations.get(0);
                    if (approximateLocation != null) {
                        // we have a map location from which we can base the user's location
                        loadDistances(approximateLocation.getLatitude(), approximateLocation
                                .getLongitude());
                    }
                }
            }
        });
    }

    /**
     * Called when the location has been changed.
     *
     * @param location The new location.
     */
    public final void onLocationChanged(@NonNull final Location location) {
        // Distances are requested before the location is stored, so the zoom request uses the
        // tapped coordinates.
        loadDistances(location.getLatitude(), location.getLongitude());
        setCurrentLocation(location);
    }

    public final boolean setCurrentLocation(@Nullable final Location location) {
        if (location != null) {
            currentLocation = location;
            // Without a device fix the distance is -1, and that value is passed on to the details
            // fragment.
            final float distance = distanceTo(location);
            view.showDetailsFragment(currentLocation, distance);
            view.highlightMarker(location);
            view.hideKeyboard();
        }
        // Always returns false, whether or not a location was given.
        return false;
    }

    /**
     * Called when the call action of a location has been tapped.
     *
     * @param location The location to call.
     */
    public final void onCallTapped(@NonNull final Location location) {
        view.dialLocation(location);
    }

    /**
     * Called when a location has been selected.
     *
     * For order ahead the location is returned as the pickup location, otherwise order ahead is
     * started at it.
     *
     * @param location The new location.
     */
    public final void onLocationSelected(@NonNull final Location location) {
        // Any order type other than order ahead starts order ahead at the location.
        if (orderMode == OrderType.ORDER_AHEAD) {
            view.returnPickupLocation(location);
        } else {
            view.startOrderAhead(location);
        }
    }

    /**
     * Called when directions to a location are asked for; the location is shown in a map app.
     *
     * @param location The location to show.
     */
    public final void onDirectionsTapped(@NonNull final Location location) {
        view.openInMapApp(location);
    }

    /**
     * Reloads the list of locations to show new distances to the user's current location.
     */
    public final void reloadDistances() {
        if (deviceLocation != null) {
            loadDistances(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        }
    }


    /**
     * The false argument is used on search results so the list is not scrolled to show them.
     */
    protected final void updateView(final boolean scrollList) {
        view.showNearbyLocations(locations, deviceLocation, scrollList);
        view.showLocations(locations);
    }

    /**
     * Load the nearby locations.
     */
    public final void loadNearbyLocations() {
        // Pickup filtering applies only for order ahead; other modes pass null and get no
        // fulfillment filter.
        this.pagedLocations = new LocationListFetch(dataSource.locationRepository,
            (orderMode == OrderType.ORDER_AHEAD) ? LocationRepository.FulfillmentType.PICKUP
                : null, deviceLocation, dataSource.userId);

        this.pagedLocations.subscribe(new ErrorLoggingSubscriber<LocationList>() {

            @Override
            public void onError(final Throwable e) {
                view.showLocationsRequestFailed();
            }

            @Override
            public void onNext(final LocationList ids) {
                // A fresh nearby load replaces the list and resets paging from the new result's
                // link.
                locations.clear();
                locations.addAll(ids);

                // The first result acts as the map origin; an empty result has no origin.
                final Location approximateLocation = locations.isEmpty() ? null : locations.get(0);
                if (approximateLocation != null) {
                    // we have a map location from which we can base the user's location
                    loadDistances(approximateLocation.getLatitude(), approximateLocation
                        .getLongitude());
                }

                // The device fix is the preferred sort origin; the first result is used when there
                // is no fix.
                if (deviceLocation != null) {
                    sortByDistance(deviceLocation);
                } else if (approximateLocation != null) {
                    sortByDistance(approximateLocation);
                }

                nextPageLink = ids.getNextPageLink();

                if (showAll) {
                    userLocations = dataSource.createLocationList(user);
                    userLocations.subscribe(new ErrorLoggingSubscriber<LocationList>() {

                        @Override
                        public void onError(final Throwable e) {
                            // Nothing is shown while the screen is detached.
                            if (view != null) {
                                view.showLocationsRequestFailed();
                            }
                        }

                        @Override
                        public void onNext(final LocationList ids) {
                            final List<Location> tmp = new ArrayList<>(ids);
                            // As with paging, the user's locations are prepended so the highest id
                            // ends up first.
                            Collections.sort(tmp, LocationIdComparator.INSTANCE);

                            for (final Location location : tmp) {
                                // Remove old location
                                for (int idx = 0; idx < locations.size(); idx++) {
                                    if (locations.get(idx).getId() == location.getId()) {
                                        locations.remove(idx);
                                        break;
                                    }
                                }

                                locations.add(0, location);
                            }

                            // Nothing is shown while the screen is detached.
                            if (view != null) {
                                showLocations();
                            }
                        }
                    });
                } else {
                    showLocations();
                }
            }
        });
    }

    /**
     * Distances are refreshed only when a device fix exists; the view is still updated and the
     * list may scroll.
     */
    protected final void showLocations() {
        if (deviceLocation != null) {
            loadDistances(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        }
        updateView(true);
    }

    /**
     * Returns -1 when there is no device fix.
     */
    private float distanceTo(@NonNull final Location loc) {
        if (deviceLocation == null) {
            return -1;
        }

        // Return the distance to this location
        return distanceCalculator.distanceBetween(
                loc.getLatitude(), loc.getLongitude(),
                deviceLocation.getLatitude(), deviceLocation.getLongitude());
    }

    /**
     * Load the distance bounds.
     */
    protected final void loadDistances(final double latitude, final double longitude) {
        // Each call replaces the stored request, so detach cancels only the most recent distance
        // request.
        distanceRequest = NearbyLocationsFactory.createNearbyZoom(latitude, longitude, locations, searchRadius,
                neighborCount);
        distanceRequest.subscribe(distanceCallback(latitude, longitude));
    }

    private ErrorLoggingSubscriber<Float> distanceCallback(final double latitude, final double longitude) {
        return new ErrorLoggingSubscriber<Float>() {
            @Override
            public void onNext(final Float distance) {
                // The camera moves to the coordinates that started the request, using the distance
                // it returned.
                view.moveCamera(latitude, longitude, distance);
            }
        };
    }

    /**
     * Reorder the loaded locations by distance from the provided location object.
     *
     * @param latLng Location from which to calculate distance to and sort locations by.
     */
    public final void sortByDistance(@NonNull final Location latLng) {
        // Use a comparator to compare the distances
        Collections.sort(locations, (left, right) -> Float.compare(distanceBetween(latLng, left),
            distanceBetween(latLng, right)));
    }

    /**
     * Reorder the loaded locations by distance from the provided location object.
     *
     * @param loc Location object from which to calculate distance to and sort locations by.
     */
    public final void sortByDistance(@NonNull final android.location.Location loc) {
        // Use a comparator to compare the distances
        Collections.sort(locations, (left, right) -> Float.compare(distanceBetween(loc, left),
            distanceBetween(loc, right)));
    }

    /**
     * Calculate the distance between two locations.
     *
     * @return distance between two locations.
     */
    private float distanceBetween(@NonNull final Location left,
                                  @NonNull final Location right) {
        return distanceCalculator.distanceBetween(left.getLatitude(), left.getLongitude(),
            right.getLatitude(), right.getLongitude());
    }

    /**
     * Calculate the distance between two locations.
     *
     * @return distance between two locations.
     */
    private float distanceBetween(@NonNull final android.location.Location left,
            @NonNull final Location right) {
        return distanceCalculator.distanceBetween(left.getLatitude(), left.getLongitude(),
                right.getLatitude(), right.getLongitude());
    }

    public final Observable<User> getUserObservable() {
        return userService.loadUser();
    }

    public final Observable<User> saveUser(final User user) {
        // The user is updated remotely first, and the result of that update is what gets saved.
        return userService.updateUser(user).flatMap(updatedUser -> {
            return userService.saveUser(updatedUser);
        });
    }

    public final User getUser() {
        return user;
    }
}
