/*
 * Shows locations as map markers, each titled with its merchant name and carrying a distance
 * snippet, and opens full details when a location is clicked. After each load an overlay reports
 * how many places are shown, or that none are nearby, and animates only when that text changes.
 * Once the map is ready and a coarse or fine location permission is held, the map follows the
 * user's position. The first fix centres the camera. Any fix whose coordinates differ from the
 * stored ones writes them to the base class fields and calls loadLocations.
 */
package com.meldelia.levelup.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.data.order.ContextPermissionChecker;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.permission.LocationValue;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.DistanceTextUtils;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.List;

public final class LevelUpLocationsMapFragment extends AbstractLocationsMapFragment {
    /**
     * Description of location drawn on map.
     */
    private CharSequence currentText;

    @SuppressWarnings("checkstyle:designforextension")
    @Override
    protected MarkerOptions createMarkerOptions(
            final LocationValue value) {
        final MarkerOptions opts =
                new MarkerOptions();

        opts.position(new LatLng(
                value.location.getLatitude(), value.location.getLongitude()));
        opts.title(value.location.getMerchantName());
        opts.icon(BitmapDescriptorFactory.defaultMarker());
        // New markers use the same snippet logic as updateMarker, so created and refreshed markers
        // read alike.
        opts.snippet(getMarkerSnippet(value));

        return opts;
    }

    @Override
    protected void onLocationClicked(final LocationValue value) {
        final Intent intent = ActivityIntents.createIntentFromResource(requireContext(),
                R.string.levelup_activity_location_full_details);

        LocationFullDetailsActivity.putLocationExtra(intent, value.location);

        requireActivity().startActivity(intent);
    }

    @Override
    protected void onLocationsLoaded(final List<LocationValue> locations) {
        super.onLocationsLoaded(locations);

        // e.g. a count of 3 fills the format with 3 and the plural text chosen for 3.
        final int count = locations.size();

        // Zero uses its own "none nearby" string instead of a count of 0.
        if (0 == count) {
            setOverlayText(getText(R.string.levelup_locations_list_none_nearby));
        } else {
            setOverlayText(getString(
                    R.string.levelup_locations_map_showing_places_count_format,
                    count,
                    getResources().getQuantityText(
                            R.plurals.levelup_place, count)));
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    @SuppressWarnings("checkstyle:designforextension")
    protected void onMapAvailable(final GoogleMap map) {
        // Without either permission the map gets no my-location layer and no listener, so position
        // changes never trigger reloads here.
        final ContextPermissionChecker permissionChecker =
                new ContextPermissionChecker(requireContext());

        // Check if ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission is present
        if (permissionChecker.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                || permissionChecker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {

            // Enable UI location.
            map.setMyLocationEnabled(true);

            // Listen for location updates
            final GoogleMap.OnMyLocationChangeListener locationListener =
                    new GoogleMap.OnMyLocationChangeListener() {
                        // Held by this listener instance, so only the first fix moves the camera
                        // and later fixes leave the user's panning alone.
                        private boolean centered;

                        @Override
                        public void onMyLocationChange(final Location location) {
                            // Center the camera on the first location received
                            if (!centered) {
                                // Zoom level 15 around the first fix.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(
                                                location.getLatitude(),
                                                location.getLongitude()),
                                        15.0F));
                                centered = true;
                            }

                            final AbstractLocationsMapFragment fragment =
                                    LevelUpLocationsMapFragment.this;
                            final double latitude = location.getLatitude();
                            final double longitude = location.getLongitude();

                            // A reload happens when either latitude or longitude differs from
                            // the stored values.
                            if ((fragment.mLatitude == null
                                    || fragment.mLatitude.doubleValue() != latitude)
                                    || (fragment.mLongitude == null
                                    || fragment.mLongitude.doubleValue() != longitude)) {
                                // The new coordinates are stored here, so a next fix at the same
                                // spot is skipped.
                                fragment.mLatitude = latitude;
                                fragment.mLongitude = longitude;
                                fragment.loadLocations();
                            }
                        }
                    };

            map.setOnMyLocationChangeListener(locationListener);
        }
    }

    /**
     * Update {@link #currentText} if necessary.
     *
     * @param text the text to change it to.
     */
    private void setOverlayText(final CharSequence text) {
        // Equal text skips the update, so a reload with the same count does not replay the reveal
        // animation.
        if (!text.equals(currentText)) {
            final TextView view = (TextView) LayoutUtil.requireView(getView(),
                    R.id.levelup_locations_map_overlay);

            view.setText(text);

            currentText = text;

            // The reveal animation plays on each real text change.
            final Animation anim = AnimationUtils.loadAnimation(
                    getActivity(), R.anim.levelup_locations_map_overlay_reveal);

            view.startAnimation(anim);
        }
    }

    @Override
    protected void updateMarker(
            final Marker marker, final LocationValue value) {
        // Only the snippet is refreshed; an existing marker keeps the position and title it was
        // created with.
        final String snippet = getMarkerSnippet(value);

        marker.setSnippet(snippet);
    }

    /**
     * Get the marker snippet based on distance from the user.
     *
     * @param value The value used to lookup the distance.
     * @return the string.
     */
    private String getMarkerSnippet(final LocationValue value) {
        final String snippet;

        // Distances of 50 or less, in the units of value.distance, show the right-here string;
        // e.g. 30 shows it and 120 goes to formatDistance.
        if (50.0F >= value.distance) {
            snippet = getString(
                    R.string.levelup_locations_map_place_right_here);
        } else {
            snippet = DistanceTextUtils.formatDistance(requireContext(), value.distance);
        }

        return snippet;
    }
}
