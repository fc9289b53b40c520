/*
 * Shows nearby locations as markers on a Google map hosted in a MapView, forwarding the fragment
 * lifecycle to that view. A category choice arrives through onValueSelected and, with a stored
 * latitude and longitude, becomes loader arguments in loadLocations. The callbacks turn these into
 * a NearbyLocationsLoader query, then reconcile the map's markers with the result. Two maps hold
 * the shared state: mIdToMarker finds a marker by location ID, and mMarkerItems finds the current
 * item for a marker. Info-window clicks use mMarkerItems to hand the item to onLocationClicked;
 * subclasses supply marker creation and updating.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.storage.provider.ProviderSetUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.NearbyLocationsLoader;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base implementation of a fragment that shows current locations on a map.
 */
public abstract class AbstractLocationsMapFragment extends AbstractContentFragment
implements IndexSelectionListener {

    /** Identifier for the locations loader. */
    private static final int LOCATIONS_LOADER_ID = IdGenerator.nextId();
    /** Key for the current category. */
    private static final String categoryArg = ExtraKeys.argumentKey(
            LocationsLoaderCallbacks.class, "mCategory");
    /** Key for the current latitude. */
    private static final String latitudeArg = ExtraKeys.argumentKey(
            LocationsLoaderCallbacks.class, "mLatitude");
    /** Key for the current longitude. */
    private static final String longitudeArg = ExtraKeys.argumentKey(
            LocationsLoaderCallbacks.class, "mLongitude");
    /** Key for saving the current category. */
    private static final String savedCategory = ExtraKeys.argumentKey(
            AbstractLocationsMapFragment.class, "mCategory");
    /** Key for saving the current latitude. */
    private static final String savedLatitude = ExtraKeys.argumentKey(
            AbstractLocationsMapFragment.class, "mLatitude");
    /** Key for saving the current longitude.  */
    private static final String savedLongitude = ExtraKeys.argumentKey(
            AbstractLocationsMapFragment.class, "mLongitude");
    /** The MapView which this fragment controls. */
    private MapView mMapView;
    /** The initial category to display. */
    private int mCategory = -1;
    /** Latitude to search around. */
    Double mLatitude;
    /** Longitude to search around. */
    Double mLongitude;
    /** Whether a reload has been marked as pending. */
    private boolean mReloadPending;
    /** The loader callbacks for locations. */
    private final LocationsLoaderCallbacks mLoaderCallbacks = new LocationsLoaderCallbacks();
    /** Maps map <em>markers</em> to <em>items</em>. */
    final WeakHashMap<Marker, LocationValue> mMarkerItems =
            new WeakHashMap<Marker, LocationValue>();
    /** Maps <em>item IDs</em> to <em>markers</em>. */
    final HashMap<Long, Marker> mIdToMarker =
            new HashMap<Long, Marker>();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // The key is checked first so that a coordinate that was never saved stays null rather
            // than becoming 0.0; with either coordinate null, loadLocations does nothing.
            if (savedInstanceState.containsKey(savedLatitude)) {
                mLatitude = savedInstanceState.getDouble(savedLatitude);
            }
            if (savedInstanceState.containsKey(savedLongitude)) {
                mLongitude = savedInstanceState.getDouble(savedLongitude);
            }
            // Falls back to the current value, -1, which loadLocations treats as no category
            // filter.
            mCategory = savedInstanceState.getInt(savedCategory, mCategory);
        }
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View content = inflater.inflate(
                R.layout.levelup_fragment_locations_map, container, false);

        final MapView mapView = (MapView) LayoutUtil.requireView(content,
                R.id.levelup_locations_map);

        // MapView needs each host lifecycle step forwarded by hand, starting here with the saved
        // state; the later overrides forward resume, pause, save, destroy and low-memory the same
        // way.
        mapView.onCreate(savedInstanceState);

        mMapView = mapView;

        return content;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle stateBundle) {
        super.onViewCreated(view, stateBundle);

        // The content stays hidden until the first onLoadFinished calls setContentShown(true).
        setContentShown(false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MapsInitializer.initialize(requireContext());

        mMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(@NonNull final GoogleMap googleMap) {
                // Routes info-window taps to mMarkerClickListener, which resolves the tapped
                // marker through mMarkerItems; onMapAvailable runs after this so subclasses get a
                // map already wired.
                final GoogleMap.OnInfoWindowClickListener listener = mMarkerClickListener;
                if (null == listener) {
                    googleMap.setOnInfoWindowClickListener(null);
                } else {
                    googleMap.setOnInfoWindowClickListener(listener);
                }
                onMapAvailable(googleMap);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The MapView writes its own state into the same bundle that later reaches onCreateView
        // and mapView.onCreate.
        mMapView.onSaveInstanceState(outState);

        // Null coordinates are not written, so a restore leaves them null and no load runs until
        // they are set again.
        if (null != mLatitude) {
            outState.putDouble(savedLatitude, mLatitude);
        }

        if (null != mLongitude) {
            outState.putDouble(savedLongitude, mLongitude);
        }

        outState.putInt(savedCategory, mCategory);
    }

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The destroyed map's markers can no longer be used, and clearing both maps makes the next
        // load take the isClearing path and create every marker afresh.
        mMapView.onDestroy();
        mIdToMarker.clear();
        mMarkerItems.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mMapView.onLowMemory();
    }

    @Override
    public final void onValueSelected(final int value) {
        // Reselecting the current category does nothing. A new one, such as 5 after -1, is stored
        // and marks a reload so onCreateLoader hides the content while results are fetched.
        if (mCategory != value) {
            mCategory = value;
            mReloadPending = true;
            loadLocations();
        }
    }

    /**
     * Load locations.
     */
    final void loadLocations() {
        final Double latitude = mLatitude;
        final Double longitude = mLongitude;

        // Without both coordinates no loader starts; the category is still kept, and
        // mReloadPending stays set until the next onCreateLoader.
        if (null != latitude && null != longitude) {
            final Bundle bundle = new Bundle(3);
            bundle.putDouble(latitudeArg, latitude);
            bundle.putDouble(longitudeArg, longitude);
            // -1 means no category, so the key is left out and onCreateLoader builds an unfiltered
            // query.
            if (-1 != mCategory) {
                bundle.putInt(categoryArg, mCategory);
            }
            // restartLoader drops any loader already running under this ID, so only the newest
            // arguments deliver results.
            getLoaderManager().restartLoader(LOCATIONS_LOADER_ID, bundle, mLoaderCallbacks);
        }
    }

    /**
     * @param googleMap The map that is now available.
     */
    protected abstract void onMapAvailable(final GoogleMap googleMap);

    /**
     * @param marker The marker to update.
     * @param item The item containing the new details.
     */
    protected abstract void updateMarker(Marker marker,
            LocationValue item);

    /**
     * Constructs marker options from provided item.
     *
     * @param item The item being added to the map.
     * @return The built marker options.
     */
    protected abstract MarkerOptions createMarkerOptions(
            final LocationValue item);

    /**
     * This method is called after locations load / refresh.
     *
     * @param locations List of loaded locations.
     */
    protected void onLocationsLoaded(@NonNull final List<LocationValue> locations) {
        // Left blank
    }

    /**
     * Called when a location has been clicked.
     *
     * @param item The details about the clicked location.
     */
    protected abstract void onLocationClicked(final LocationValue item);

    /**
     * Loader callbacks for locations.
     */
    class LocationsLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<List<LocationValue>> {

        @Override
        public android.support.v4.content.Loader<List<LocationValue>> onCreateLoader(
                final int id, final Bundle bundle) {
            // Only a reload caused by a category change hides the content, and clearing the flag
            // makes that a single hide per change.
            if (mReloadPending) {
                setContentShown(false);
                mReloadPending = false;
            }
            final Context context = requireContext();
            final String selection;
            final String[] selectionArgs;
            // With a category, ProviderSetUtils builds a LIKE selection on the categories column
            // and its ID argument; without one, selection and args are null and all nearby
            // locations qualify.
            if (bundle.containsKey(categoryArg)) {
                final int category = bundle.getInt(categoryArg);
                final String categoriesPath = "categories";
                selection = ProviderSetUtils.likeColumnSelection(categoriesPath);
                selectionArgs = ProviderSetUtils.likeIdArgs(category);
            } else {
                selection = null;
                selectionArgs = null;
            }
            // The coordinates come back out of the bundle built in loadLocations, along with a
            // fixed 100 passed to the loader.
            return new NearbyLocationsLoader(
                    context, selection, selectionArgs,
                    bundle.getDouble(latitudeArg),
                    bundle.getDouble(longitudeArg),
                    100);
        }

        @Override
        public void onLoadFinished(final android.support.v4.content.Loader<List<LocationValue>> loader,
                         final List<LocationValue> data) {
            // Results that arrive while the activity is finishing are dropped without touching the
            // map.
            if (requireActivity().isFinishing()) {
                return;
            }
            final List<LocationValue> locations = data;
            // The map may not be ready yet, so marker work waits for the map callback, while the
            // content is shown at once below.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(@NonNull final GoogleMap googleMap) {

                    final HashSet<Long> updatedIds = new HashSet<Long>();
                    // Both maps empty means no marker is on the map, so ID lookups and the removal
                    // pass are skipped and each item gets a new marker.
                    final boolean isClearing = mIdToMarker.isEmpty() && mMarkerItems.isEmpty();

                    for (final LocationValue item : locations) {
                        final Long id = Long.valueOf(item.location.getId());
                        boolean isNewMarker = true;

                        if (!isClearing) {
                            final Marker marker =
                                    mIdToMarker.get(id);

                            // An existing marker is updated in place, and its entry is pointed at
                            // the new item so info-window clicks see current data.
                            if (null != marker) {
                                updateMarker(marker, item);
                                mMarkerItems.put(marker, item);
                                isNewMarker = false;
                            }
                        }

                        if (isNewMarker) {
                            final MarkerOptions options =
                                    createMarkerOptions(item);
                            final Marker marker =
                                    googleMap.addMarker(options);
                            mMarkerItems.put(marker, item);
                            mIdToMarker.put(id, marker);
                        }

                        // Every ID in this result is recorded so the pass below keeps its marker.
                        updatedIds.add(id);
                    }

                    // Markers whose ID is missing from the new result are taken off the map and
                    // out of both maps. For example, old IDs {1, 2, 3} and new IDs {2, 4} mean 2
                    // is updated, 4 is added, and 1 and 3 are removed.
                    if (!isClearing) {
                        final HashSet<Long> idsToRemove = new HashSet<Long>();
                        for (final Map.Entry<Long, Marker> entry
                                : mIdToMarker.entrySet()) {
                            if (!updatedIds.contains(entry.getKey())) {
                                final Marker marker =
                                        entry.getValue();
                                marker.remove();
                                mMarkerItems.remove(marker);
                                idsToRemove.add(entry.getKey());
                            }
                        }

                        // IDs are removed only after the entrySet loop, because removing from a
                        // HashMap while iterating it throws ConcurrentModificationException.
                        for (final Long id : idsToRemove) {
                            mIdToMarker.remove(id);
                        }
                    }

                    // The subclass hook runs only after the markers match the loaded list.
                    onLocationsLoaded(locations);
                }
            });

            setContentShown(true);

            data.isEmpty();
        }

        @Override
        public void onLoaderReset(final android.support.v4.content.Loader<List<LocationValue>> loader) {
            // Left blank
        }
    }

    private final GoogleMap.OnInfoWindowClickListener mMarkerClickListener =
            new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(final Marker marker) {
                    // A marker that is not tracked yields null, and the click is ignored.
                    final LocationValue item = mMarkerItems.get(marker);

                    if (null != item) {
                        onLocationClicked(item);
                    }
                }
            };

}
