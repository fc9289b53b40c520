package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.LocationsMapDetailsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The locations map, opened from the drawer of the home screen of a signed-in user: the server's
 * locations near the device become markers, and picking one shows its details.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsMapActivityTest extends StubServerTest {

    @After
    public void tearDown() {
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void markersShowTheLocationsAndAPickShowsItsDetails() {
        TestAccounts.signUpAndLogIn(context, "map2@example.com", null);
        TestNavigation.placeDevice(42.3967, -71.1223);
        // The home screen stores the signed-in user, which the map's presenter reads.
        final HomeActivity home = TestNavigation.openHome();
        final TextView welcome = home.findViewById(R.id.welcome_text);
        waitUntil(() -> "Welcome, Test!".equals(welcome.getText().toString()));
        final LocationsMapActivity activity = TestNavigation.openDrawerItem(
                LocationsMapActivity.class, home, R.id.levelup_navigation_item_locations_map).get();

        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.levelup_locations_map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // The three locations nearest the device become markers, each tagged with its location;
        // Somerville takes no orders ahead, but the map shows it.
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 3);
        final Set<Long> ids = new TreeSet<>();
        Marker somerville = null;
        for (final Marker marker : map[0].getMarkers()) {
            final com.meldelia.levelup.core.model.Location location =
                    (com.meldelia.levelup.core.model.Location) marker.getTag();
            ids.add(location.getId());
            if (location.getId() == 104L) {
                somerville = marker;
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList(102L, 103L, 104L)), ids);

        // Picking a marker shows that location's details below the map.
        map[0].clickMarker(somerville);
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(LocationsMapActivity.DETAILS_FRAGMENT_TAG) != null);
        final LocationsMapDetailsFragment details = (LocationsMapDetailsFragment) activity
                .getSupportFragmentManager().findFragmentByTag(LocationsMapActivity.DETAILS_FRAGMENT_TAG);
        assertEquals(104L, ((com.meldelia.levelup.core.model.Location) details.getArguments()
                .getParcelable(LocationsMapDetailsFragment.ARG_LOCATION)).getId());
        // Its call button dials the location.
        details.getView().findViewById(R.id.levelup_locations_map_details_call).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
