/*
 * Drives the details screen end to end against the stub server. The nearby list is opened through
 * LocationsListActivityTest's helpers, a tap on its first row is read back as the started intent,
 * and that intent builds the details activity. The test waits for the name to load, then checks
 * the text fields and the map marker, and clicks both buttons to read the view intents they start.
 * The fake device location is static, so tearDown clears it after each test.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tapping a row of the nearby list opens that location's details with its name, phone and hours;
 * its buttons open the location in the map app and the directions to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailsActivityTest extends StubServerTest {

    /**
     * Runs after each test so a location placed for one test does not carry into the next; the
     * setter is static and its location is global.
     */
    @After
    public void tearDown() {
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void tappedLocationShowsItsDetailsAndOpensTheMapApp() {
        // openNearbyList signs a new user up, puts the device in Somerville and returns the list;
        // rows arrive from the stub server asynchronously, so the wait blocks until at least one
        // has loaded.
        final ListView listView =
                LocationsListActivityTest.openNearbyList(context, "details@example.com");
        waitUntil(() -> !LocationsListActivityTest.ids(listView).isEmpty());

        // Position 0 is the nearest location, which for a device in Somerville is the Somerville
        // location asserted below.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // The list view's context is the hosting list activity, whose shadow records the intent
        // that the click started.
        final Activity list = (Activity) listView.getContext();
        final Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(LocationDetailsActivity.class.getName(), started.getComponent().getClassName());

        // Building from the started intent hands the details screen the extras the list put in, so
        // it shows the tapped location.
        final LocationDetailsActivity details =
                Robolectric.buildActivity(LocationDetailsActivity.class, started).setup().get();
        final TextView name = details.findViewById(R.id.levelup_location_name);
        // The name stays empty until the location has loaded, so this wait keeps the assertions
        // below from reading an empty screen.
        waitUntil(() -> name.getText().length() > 0);

        assertEquals("Green Bowl Somerville", name.getText().toString());
        assertEquals("Mon-Fri 7:00 AM - 9:00 PM, Sat-Sun 9:00 AM - 6:00 PM",
                ((TextView) details.findViewById(R.id.levelup_location_hours)).getText().toString());
        assertEquals("6175550104",
                ((TextView) details.findViewById(R.id.levelup_location_phone)).getText().toString());

        // Its map marks the location.
        final GoogleMap[] locationMap = new GoogleMap[1];
        ((SupportMapFragment) details.getSupportFragmentManager()
                .findFragmentById(R.id.levelup_activity_content)
                .getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getName()))
                .getMapAsync(googleMap -> locationMap[0] = googleMap);
        // getMapAsync fills the one-element array from its callback; the wait covers both the map
        // arriving and its marker being added.
        waitUntil(() -> null != locationMap[0] && !locationMap[0].getMarkers().isEmpty());
        assertEquals(42.3967, locationMap[0].getMarkers().get(0).getPosition().latitude, 1e-6);

        // button1 starts ACTION_VIEW on a geo: URI that has the coordinates to six decimals and
        // the URL-encoded address as the label.
        details.findViewById(android.R.id.button1).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:42.396700,-71.122300?q=42.396700,-71.122300(1%20Davis%20Sq)",
                map.getDataString());
        // button2 starts the web directions link, in which the comma between the destination's
        // coordinates is encoded as %2C.
        details.findViewById(android.R.id.button2).performClick();
        map = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=42.396700%2C-71.122300",
                map.getDataString());
    }
}
