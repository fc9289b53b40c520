package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.LocationsMapDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The locations map in its order-ahead mode (nothing in the app starts it: order ahead's pickup
 * picker is the map screen, MapActivity): the server's locations become markers, and picking one
 * shows its details.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsMapActivityTest {

    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestAccounts.startServer();
    }

    @After
    public void tearDown() {
        FusedLocationProviderClient.setLocation(null);
        server.stop();
    }

    @Test
    public void markersShowTheLocationsAndAPickShowsItsDetails() {
        final Context context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "map2@example.com", null);
        final Location device = new Location("test");
        device.setLatitude(42.3967);
        device.setLongitude(-71.1223);
        FusedLocationProviderClient.setLocation(device);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The home screen stores the signed-in user, which the map's presenter reads.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView welcome = home.findViewById(R.id.welcome_text);
        waitUntil(() -> "Welcome, Test!".equals(welcome.getText().toString()));

        final Intent intent = new Intent(context, LocationsMapActivity.class);
        intent.putExtra(LocationsMapActivity.ORDER_AHEAD_EXTRA, true);
        final LocationsMapActivity activity =
                Robolectric.buildActivity(LocationsMapActivity.class, intent).setup().get();

        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.levelup_locations_map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // The nearby locations that take pickup orders become markers, each tagged with its location.
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 3);
        final Set<Long> ids = new TreeSet<>();
        Marker downtown = null;
        for (final Marker marker : map[0].getMarkers()) {
            final com.meldelia.levelup.core.model.Location location =
                    (com.meldelia.levelup.core.model.Location) marker.getTag();
            ids.add(location.getId());
            if (location.getId() == 101L) {
                downtown = marker;
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList(101L, 102L, 103L)), ids);

        // Picking a marker shows that location's details below the map.
        map[0].clickMarker(downtown);
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(LocationsMapActivity.DETAILS_FRAGMENT_TAG) != null);
        final LocationsMapDetailsFragment details = (LocationsMapDetailsFragment) activity
                .getSupportFragmentManager().findFragmentByTag(LocationsMapActivity.DETAILS_FRAGMENT_TAG);
        assertEquals(101L, ((com.meldelia.levelup.core.model.Location) details.getArguments()
                .getParcelable(LocationsMapDetailsFragment.ARG_LOCATION)).getId());
    }
}
