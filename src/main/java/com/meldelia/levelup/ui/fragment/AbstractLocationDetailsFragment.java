/*
 * Loads one location, chosen by the ID stored in the fragment's arguments, and shows its name,
 * address lines, phone, hours, an optional static map and two buttons that open map apps.
 * putLocationId must run before the fragment is attached, because onAttach rejects arguments
 * without the ID. onCreate starts the loader, onViewCreated hides the content and adds the map
 * child fragment, and LocationLoaderCallbacks.onLoadFinished fills every view from the loaded
 * location and then reveals the content. The map fragment is found later by its class-name tag,
 * which links the view setup to the load callback.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.MapIntents;
import com.meldelia.levelup.ui.loader.LocationLoader;

import java.util.Locale;

/**
 * A fragment that shows details of an individual location.
 */
public abstract class AbstractLocationDetailsFragment extends AbstractContentFragment {
    /**
     * The loader ID for {@link LocationLoader}.
     */
    /* package */static final int loaderId = IdGenerator.nextId();

    /**
     * Extra key for {@code long} location ID. Required.
     */
    protected static final String locationIdKey = ExtraKeys.argumentKey(AbstractLocationDetailsFragment.class,
            "locationId");

    /**
     * Set the arguments of this fragment and store the ID of the location to show in them. This is
     * required to start the details fragment.
     *
     * @param args The arguments of this fragment.
     * @param locationId The ID of the location to show the details of.
     */
    public final void putLocationId(@NonNull final Bundle args, final long locationId) {
        // The same Bundle instance is registered first and then written to, so the ID is still
        // visible through getArguments() afterwards.
        super.setArguments(args);
        args.putLong(locationIdKey, locationId);
    }

    @Override
    public void onAttach(@NonNull final Context activity) {
        super.onAttach(activity);

        // ensure we have all required arguments.
        Bundle args = getArguments();

        // Fails fast at attach time, for example for an instance created without putLocationId,
        // instead of failing later in onCreateLoader.
        if (null == args || !args.containsKey(locationIdKey)) {
            throw new IllegalArgumentException("location_id is required");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared static loaderId lets initLoader reconnect to an existing loader with that ID,
        // for example after a configuration change, instead of starting a new one.
        getLoaderManager().initLoader(loaderId, null, new LocationLoaderCallbacks());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_location_details, container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content stays hidden until onLoadFinished has filled all views; a null location
        // leaves it hidden.
        setContentShown(false);

        // Only on first creation: after a restore, the child fragment manager already re-creates
        // the map fragment under its tag, so adding it again would give a second one.
        if (null == savedInstanceState) {
            final Resources resources = getResources();

            // Create the map, if required.
            if (resources.getBoolean(R.bool.levelup_is_google_maps_enabled)) {
                // commitNow adds the fragment at once, so a later findFragmentByTag in
                // onLoadFinished can find it.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.levelup_location_map, SupportMapFragment.newInstance(),
                                SupportMapFragment.class.getName())
                        .commitNow();
            }
        }
    }

    /**
     * A class to handle {@link Location} loader callbacks.
     */
    /* package */final class LocationLoaderCallbacks implements LoaderCallbacks<Location> {

        /**
         * Create a new callbacks handler.
         */
        private LocationLoaderCallbacks() {
            // empty constructor
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Location> loader,
                @Nullable final Location location) {
            // With no location, the views keep their layout defaults and the content stays hidden.
            if (null == location) {
                return;
            }

            final AbstractLocationDetailsFragment fragment =
                    AbstractLocationDetailsFragment.this;

            final View fragmentRootView = fragment.getView();
            final TextView nameView =
                    (TextView) LayoutUtil.requireView(fragmentRootView,
                            R.id.levelup_location_name);

            final TextView address1View =
                    (TextView) LayoutUtil.requireView(fragmentRootView,
                            R.id.levelup_location_address1);

            final String name = location.getName();

            /*
             * The location name is optional. levelup_location_name uses the name if present, and
             * the street address if missing. levelup_location_address1 does not show when no name
             * is present, since its contents would be identical to levelup_location_name.
             */

            if (TextUtils.isEmpty(name)) {
                nameView.setText(location.getStreetAddress());
                address1View.setVisibility(View.GONE);
            } else {
                nameView.setText(name);
                address1View.setVisibility(View.VISIBLE);
                address1View.setText(location.getStreetAddress());
            }

            final TextView address2View =
                    (TextView) LayoutUtil.requireView(fragmentRootView,
                            R.id.levelup_location_address2);

            final String address2 = location.getExtendedAddress();
            // TextUtils.isEmpty treats null and "" alike, so a missing extended address removes
            // the row rather than showing a blank line.
            if (TextUtils.isEmpty(address2)) {
                address2View.setVisibility(View.GONE);
            } else {
                address2View.setText(address2);
                address2View.setVisibility(View.VISIBLE);
            }

            final TextView address3View =
                    (TextView) LayoutUtil.requireView(fragmentRootView,
                            R.id.levelup_location_address3);
            // Locality, region and postal code are combined by a string resource format, so their
            // order and separators come from the resources.
            address3View.setText(getString(
                    R.string.levelup_locations_details_address2_format,
                    location.getLocality(),
                    location.getRegion(),
                    location.getPostalCode()));

            final TextView phone =
                    (TextView) LayoutUtil.requireView(fragmentRootView,
                            R.id.levelup_location_phone);
            phone.setText(location.getPhone());

            final TextView hours =
                    (TextView) LayoutUtil.requireView(fragmentRootView,
                            R.id.levelup_location_hours);

            final String hoursText = location.getHours();
            hours.setText(hoursText);
            // Like the extended address, empty or null hours hide the row; the text is still set
            // first, so a recycled view never keeps old hours.
            hours.setVisibility(TextUtils.isEmpty(hoursText) ? View.GONE : View.VISIBLE);

            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            final SupportMapFragment mapFragment = (SupportMapFragment)
                    fragment.getChildFragmentManager()
                            .findFragmentByTag(SupportMapFragment.class.getName());

            // The map fragment exists only when the maps flag was true when the view was first
            // created; otherwise the location shows without a map.
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(final GoogleMap googleMap) {
                        // Gestures and the toolbar are turned off, so the map is a fixed preview
                        // centered on the marker at zoom level 15.
                        googleMap.getUiSettings().setAllGesturesEnabled(false);
                        googleMap.getUiSettings().setMapToolbarEnabled(false);

                        googleMap.addMarker(new MarkerOptions().position(latLng));

                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    }
                });
            }

            // One listener serves both buttons and dispatches on the clicked view's ID; any other
            // ID does nothing.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    switch (view.getId()) {
                        case android.R.id.button1: {
                            String streetAddress = location.getStreetAddress();

                            // Only null is replaced by the merchant name; an empty street address
                            // is passed as it is.
                            if (null == streetAddress) {
                                streetAddress = location.getMerchantName();
                            }

                            // button1 opens a geo URI at the location's coordinates, labeled with
                            // the street address or merchant name.
                            final Intent i = new Intent(Intent.ACTION_VIEW, MapIntents.geoUri(
                                    location.getLatitude(), location.getLongitude(),
                                    streetAddress));

                            fragment.startActivity(i);

                            break;
                        }
                        case android.R.id.button2: {
                            final Uri mapsUri =
                                    MapIntents.mapsDirectionsUri(location.getLatitude(),
                                            location.getLongitude());

                            // button2 opens a directions URI to the location's coordinates.
                            final Intent i = new Intent(Intent.ACTION_VIEW, mapsUri);

                            fragment.startActivity(i);

                            break;
                        }
                    }

                }
            };

            LayoutUtil.requireView(fragmentRootView, android.R.id.button1)
                    .setOnClickListener(clickListener);

            LayoutUtil.requireView(fragmentRootView, android.R.id.button2)
                    .setOnClickListener(clickListener);

            // Runs last, so the content is shown only after every view and both buttons are set
            // up.
            fragment.setContentShown(true);
        }

        @NonNull
        @Override
        public Loader<Location> onCreateLoader(final int loaderId, final Bundle args) {
            // The long ID read from the arguments becomes a string, because selection arguments
            // are strings; ID 42 gives the selection "id = ?" with the argument "42".
            final String locationId =
                    Long.toString(getArguments().getLong(locationIdKey));

            // Locale.US keeps the formatted selection text the same under any device locale.
            final String selection = String.format(Locale.US, "%s = ?", "id");

            return new LocationLoader(
                    requireContext(),
                    selection,
                    new String[] {
                        locationId
                    });
        }

        @Override
        public void onLoaderReset(final Loader<Location> loader) {
            // no-op.
        }
    }
}
