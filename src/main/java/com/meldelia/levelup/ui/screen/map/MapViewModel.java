package com.meldelia.levelup.ui.screen.map;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.campaign.fetch.LocationResult2;
import com.meldelia.levelup.campaign.fetch.LocationResultUseCase;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.locations.OrderType;
import com.meldelia.levelup.ui.screen.base.ViewModel;
import com.meldelia.levelup.ui.screen.map.locations.LocationAction;
import com.meldelia.levelup.ui.screen.map.locations.LocationSearchPresenter;
import com.meldelia.levelup.ui.screen.map.locations.LocationsDependencies;
import com.meldelia.levelup.ui.screen.map.locations.LocationsInteractor;
import com.meldelia.levelup.ui.screen.map.locations.LocationsState;
import com.meldelia.levelup.ui.screen.map.locations.MapAction;
import com.meldelia.levelup.ui.screen.map.locations.MapResult;
import com.meldelia.levelup.ui.screen.map.transform.AddFooterTransform;
import com.meldelia.levelup.ui.screen.map.transform.LocationListTransform;
import com.meldelia.levelup.ui.screen.map.transform.SelectedLocationTransform;
import com.meldelia.levelup.ui.screen.map.view.MapItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The view model of the map screen ({@link com.meldelia.levelup.ui.screen.map.view.MapActivity}).
 * It turns the screen's {@link MapEvent}s into the list, marker, camera and sheet states, and into
 * the one-off effects (dial, directions, order ahead, leave the map). The locations come from
 * {@link LocationSearchPresenter} (nearby, next page, search) and the favorites from
 * {@link LocationsInteractor}. Events arrive on the main thread and every result is observed there,
 * so the state below is only touched on the main thread.
 */
public final class MapViewModel extends ViewModel<MapEvent> {

    /**
     * Camera mask: no bounds, default zoom.
     */
    private static final int CAMERA_DEFAULTS = 12;

    /**
     * Rows from the end of the list at which the next page is asked for.
     */
    private static final int PAGE_THRESHOLD = 2;

    /**
     * The list items.
     */
    private final BehaviorSubject<MapViewState> viewStateSubject =
            BehaviorSubject.create(new MapViewState());

    /**
     * The bottom sheet: hidden or a location's details.
     */
    private final BehaviorSubject<SheetState> sheetSubject =
            BehaviorSubject.create((SheetState) SheetState.Hidden.INSTANCE);

    /**
     * Whether the "search this area" button shows.
     */
    private final BehaviorSubject<Boolean> searchAreaSubject = BehaviorSubject.create(false);

    /**
     * Camera moves; only sent while the map is ready.
     */
    private final PublishSubject<CameraState> cameraSubject = PublishSubject.create();

    /**
     * Markers to add; only sent while the map is ready.
     */
    private final PublishSubject<MarkerState> markerSubject = PublishSubject.create();

    private final PublishSubject<MapEffect> phoneSubject = PublishSubject.create();
    private final PublishSubject<MapEffect> menuSubject = PublishSubject.create();
    private final PublishSubject<MapEffect> directionsSubject = PublishSubject.create();
    private final PublishSubject<MapEffect> exitSubject = PublishSubject.create();
    private final PublishSubject<Integer> toastSubject = PublishSubject.create();
    private final PublishSubject<Integer> errorSubject = PublishSubject.create();

    /**
     * The list items to show.
     */
    public final Observable<MapViewState> viewState = viewStateSubject.asObservable();

    /**
     * Where the camera goes.
     */
    public final Observable<CameraState> cameraState = cameraSubject.asObservable();

    /**
     * {@link MapEffect.DialPhone} effects.
     */
    public final Observable<MapEffect> phoneNavigation = phoneSubject.asObservable();

    /**
     * {@link MapEffect.ShowMenu} effects.
     */
    public final Observable<MapEffect> homeNavigation = menuSubject.asObservable();

    /**
     * {@link MapEffect.OpenGoogleMaps} effects.
     */
    public final Observable<MapEffect> locationNavigation = directionsSubject.asObservable();

    /**
     * {@link MapEffect.ExitMap} effects.
     */
    public final Observable<MapEffect> orderAheadNavigation = exitSubject.asObservable();

    /**
     * The bottom sheet's state.
     */
    public final Observable<SheetState> viewSwitcher = sheetSubject.asObservable();

    /**
     * The markers to put on the map.
     */
    public final Observable<MarkerState> markerState = markerSubject.asObservable();

    /**
     * Whether the "search this area" button shows.
     */
    public final Observable<Boolean> searchAreaState = searchAreaSubject.asObservable();

    /**
     * Short messages (string resources).
     */
    public final Observable<Integer> toastText = toastSubject.asObservable();

    /**
     * Messages that end the screen (string resources).
     */
    public final Observable<Integer> errorText = errorSubject.asObservable();

    @NonNull
    private final LocationSearchPresenter searchPresenter;

    @NonNull
    private final LocationsInteractor interactor;

    @NonNull
    private final LocationResultUseCase deviceLocation;

    @NonNull
    private final OrderType launchSource;

    @NonNull
    private final MapDistanceCalculator mapResources;

    @NonNull
    private final SchedulerProvider schedulers;

    /**
     * The nearby (or searched) locations, in the order they came.
     */
    @NonNull
    private List<Location> nearby = Collections.emptyList();

    /**
     * The user's favorite locations.
     */
    @NonNull
    private List<Location> favorites = Collections.emptyList();

    /**
     * Whether another favorite may be added.
     */
    private boolean canFavorite = true;

    /**
     * The point the list's distances are measured from, or null.
     */
    @Nullable
    private Pair<Double, Double> center;

    /**
     * The location whose details show, or null.
     */
    @Nullable
    private Location selected;

    /**
     * The markers on the map now.
     */
    @NonNull
    private List<LocationMarker> markers = Collections.emptyList();

    /**
     * Whether the map is ready for markers and camera moves.
     */
    private boolean mapReady;

    /**
     * Whether the first load has started.
     */
    private boolean started;

    /**
     * Whether a next page is being loaded.
     */
    private boolean pageLoading;

    /**
     * Whether the last page has been loaded.
     */
    private boolean lastPage;

    /**
     * @param dependencies the repositories and settings of the screen.
     * @param launchSource where the map was opened from.
     * @param mapResources measures and formats distances.
     * @param schedulers the schedulers.
     */
    public MapViewModel(@NonNull final LocationsDependencies dependencies,
            @NonNull final OrderType launchSource,
            @NonNull final MapDistanceCalculator mapResources,
            @NonNull final SchedulerProvider schedulers) {
        this.launchSource = launchSource;
        this.mapResources = mapResources;
        this.schedulers = schedulers;
        searchPresenter = new LocationSearchPresenter(dependencies.appId, launchSource,
                dependencies.locationRepository, schedulers);
        interactor = new LocationsInteractor(dependencies.locationRepository,
                dependencies.apiRepository);
        deviceLocation = new LocationResultUseCase(
                new LocationProviderHolder(dependencies.context).getLocationProvider());
        subject.subscribe(this::onEvent);
    }

    /**
     * Handles one event of the screen.
     *
     * @param event the event.
     */
    private void onEvent(@NonNull final MapEvent event) {
        if (event == MapEvent.Reset.INSTANCE) {
            mapReady = true;
            if (started) {
                showMarkers();
            } else {
                started = true;
                loadFavorites();
                loadAroundDevice();
            }
        } else if (event == MapEvent.Opened.INSTANCE) {
            loadAroundDevice();
        } else if (event == MapEvent.Dismissed.INSTANCE) {
            if (null != selected) {
                hideDetails();
            } else {
                exitSubject.onNext(new MapEffect.ExitMap());
            }
        } else if (event == MapEvent.Closed.INSTANCE) {
            hideDetails();
        } else if (event instanceof MapEvent.MapPanned) {
            if (((MapEvent.MapPanned) event).userInteracted) {
                searchAreaSubject.onNext(true);
            }
        } else if (event instanceof MapEvent.SearchAreaClicked) {
            final android.location.Location mapCenter = ((MapEvent.SearchAreaClicked) event).mapCenter;
            searchAreaSubject.onNext(false);
            center = new Pair<>(mapCenter.getLatitude(), mapCenter.getLongitude());
            load(new MapAction.NearbyAction(mapCenter), false);
        } else if (event instanceof MapEvent.SearchQuerySubmitted) {
            load(new MapAction.SearchAction(((MapEvent.SearchQuerySubmitted) event).query), false);
        } else if (event instanceof MapEvent.ListScrolled) {
            final MapEvent.ListScrolled scrolled = (MapEvent.ListScrolled) event;
            // The activity passes the last visible position as visibleItems.
            if (!pageLoading && !lastPage && !nearby.isEmpty()
                    && scrolled.visibleItems >= scrolled.totalItems - PAGE_THRESHOLD) {
                pageLoading = true;
                viewStateSubject.onNext(new AddFooterTransform().transform(viewStateSubject.getValue()));
                load(MapAction.NextPageAction.INSTANCE, true);
            }
        } else if (event instanceof MapEvent.ListItemClicked) {
            showDetails(((MapEvent.ListItemClicked) event).listItem);
        } else if (event instanceof MapEvent.MarkerClicked) {
            showDetails(((MapEvent.MarkerClicked) event).locationItem);
        } else if (event instanceof MapEvent.CallClicked) {
            final String phone = ((MapEvent.CallClicked) event).location.getPhone();
            if (null != phone) {
                phoneSubject.onNext(new MapEffect.DialPhone(phone));
            }
        } else if (event instanceof MapEvent.DirectionsClicked) {
            final Location location = ((MapEvent.DirectionsClicked) event).location;
            directionsSubject.onNext(
                    new MapEffect.OpenGoogleMaps(location.getLatitude(), location.getLongitude()));
        } else if (event instanceof MapEvent.ViewMenuClicked) {
            final Location location = ((MapEvent.ViewMenuClicked) event).location;
            // Opened as the pickup-location picker of order ahead, the map returns the location;
            // otherwise it opens order ahead for it.
            if (OrderType.ORDER_AHEAD == launchSource) {
                exitSubject.onNext(new MapEffect.ExitMap(location));
            } else {
                menuSubject.onNext(new MapEffect.ShowMenu(location));
            }
        } else if (event instanceof MapEvent.FavoriteLocationClicked) {
            toggleFavorite(((MapEvent.FavoriteLocationClicked) event).locationId);
        }
    }

    /**
     * Finds the device and loads the locations around it.
     */
    private void loadAroundDevice() {
        deviceLocation.observe().first().observeOn(schedulers.mainThread())
                .subscribe(result -> {
                    if (result instanceof LocationResult2.Success) {
                        final android.location.Location location =
                                ((LocationResult2.Success) result).location;
                        center = new Pair<>(location.getLatitude(), location.getLongitude());
                        moveCamera(location.getLatitude(), location.getLongitude());
                        load(new MapAction.NearbyAction(location), false);
                    } else {
                        // Without the device's place, the locations are those the app lists
                        // first.
                        center = null;
                        load(new MapAction.NearbyAction(null), false);
                    }
                }, error -> toastSubject.onNext(
                        R.string.levelup_locations_map_locations_request_failed));
    }

    /**
     * Loads the user's favorite locations.
     */
    private void loadFavorites() {
        interactor.dispatch(LocationAction.Load.INSTANCE).observeOn(schedulers.mainThread())
                .subscribe(state -> {
                    if (state instanceof LocationsState.Retrieved) {
                        final LocationsState.Retrieved retrieved = (LocationsState.Retrieved) state;
                        favorites = retrieved.locations;
                        canFavorite = !retrieved.maxFavoritesReached;
                        showList();
                    }
                }, error -> {
                    // Without favorites the list shows the nearby locations only.
                });
    }

    /**
     * Runs an action of the location search and shows its result.
     *
     * @param action the action.
     * @param append whether the result is a next page added to the list.
     */
    private void load(@NonNull final MapAction action, final boolean append) {
        if (!append) {
            lastPage = false;
        }
        searchPresenter.process(action).observeOn(schedulers.mainThread())
                .subscribe(result -> onResult(result, append),
                        error -> toastSubject.onNext(
                                R.string.levelup_locations_map_locations_request_failed));
    }

    /**
     * Shows a result of the location search.
     *
     * @param result the result.
     * @param append whether the result is a next page added to the list.
     */
    private void onResult(@NonNull final MapResult result, final boolean append) {
        pageLoading = false;
        if (result instanceof MapResult.RetrievedResult) {
            final List<Location> locations = ((MapResult.RetrievedResult) result).locations;
            if (append) {
                final List<Location> all = new ArrayList<>(nearby);
                all.addAll(locations);
                nearby = all;
            } else {
                nearby = locations;
                // A search around another place centres the camera on its first location.
                if (!locations.isEmpty()) {
                    final Location first = locations.get(0);
                    moveCamera(first.getLatitude(), first.getLongitude());
                }
            }
            showList();
        } else if (result == MapResult.LastPageReached.INSTANCE) {
            lastPage = true;
            showList();
        } else if (result instanceof MapResult.ErrorResult) {
            final Integer message = ((MapResult.ErrorResult) result).errorMessageResId;
            showList();
            toastSubject.onNext(null != message ? message
                    : R.string.levelup_locations_map_locations_request_failed);
        }
    }

    /**
     * Rebuilds the list from the favorites and nearby locations, and the markers from the list.
     */
    private void showList() {
        final MapViewState state = new LocationListTransform(nearby, favorites, canFavorite,
                mapResources, center).transform(viewStateSubject.getValue());
        viewStateSubject.onNext(state);
        showMarkers();
    }

    /**
     * Replaces the markers on the map with one per location of the list.
     */
    private void showMarkers() {
        if (!mapReady) {
            return;
        }
        for (final LocationMarker marker : markers) {
            if (null != marker.marker) {
                marker.marker.remove();
            }
        }
        final List<LocationMarker> newMarkers = new ArrayList<>();
        for (final MapItem item : viewStateSubject.getValue().listItems) {
            if (item instanceof MapItem.LocationItem) {
                final MapItem.LocationItem locationItem = (MapItem.LocationItem) item;
                newMarkers.add(new LocationMarker(locationItem,
                        null != selected && selected.getId() == locationItem.location.getId()));
            }
        }
        markers = newMarkers;
        markerSubject.onNext(new MarkerState(newMarkers));
    }

    /**
     * Shows a location's details and moves the camera to it.
     *
     * @param item the location's list item.
     */
    private void showDetails(@NonNull final MapItem.LocationItem item) {
        selected = item.location;
        sheetSubject.onNext(new SheetState.LocationDetails(item.location, item.isFavorite,
                item.canFavorite, item.distanceFromUser));
        moveCamera(item.location.getLatitude(), item.location.getLongitude());
        showMarkers();
    }

    /**
     * Hides the details and goes back to the list.
     */
    private void hideDetails() {
        selected = null;
        sheetSubject.onNext(SheetState.Hidden.INSTANCE);
        showMarkers();
    }

    /**
     * Adds or removes a favorite location.
     *
     * @param locationId the location's id.
     */
    private void toggleFavorite(final long locationId) {
        interactor.dispatch(new LocationAction.Update(locationId))
                .observeOn(schedulers.mainThread())
                .subscribe(state -> {
                    if (state instanceof LocationsState.Updated) {
                        final LocationsState.Updated updated = (LocationsState.Updated) state;
                        canFavorite = !updated.maxFavoritesReached;
                        final MapViewState moved = new SelectedLocationTransform(locationId,
                                updated.maxFavoritesReached, mapResources, (byte) 0)
                                .transform(viewStateSubject.getValue());
                        favorites = favoritesOf(moved);
                        viewStateSubject.onNext(moved);
                        showMarkers();
                    } else {
                        toastSubject.onNext(R.string.levelup_locations_map_favorites_limit_error);
                    }
                }, error -> toastSubject.onNext(
                        R.string.levelup_locations_map_locations_request_failed));
    }

    /**
     * @param state a list state.
     * @return the favorite locations of the list.
     */
    @NonNull
    private static List<Location> favoritesOf(@NonNull final MapViewState state) {
        final List<Location> result = new ArrayList<>();
        for (final MapItem item : state.listItems) {
            if (item instanceof MapItem.LocationItem && ((MapItem.LocationItem) item).isFavorite) {
                result.add(((MapItem.LocationItem) item).location);
            }
        }
        return result;
    }

    /**
     * Moves the camera, if the map is ready.
     *
     * @param latitude the latitude.
     * @param longitude the longitude.
     */
    private void moveCamera(final double latitude, final double longitude) {
        if (mapReady) {
            cameraSubject.onNext(new CameraState(latitude, longitude, null, 0f, CAMERA_DEFAULTS));
        }
    }
}
