package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/**
 * The list of all the app's locations, for a signed-in user: it pages through every location, each
 * row with the user's credit there, and the category picked in the action bar narrows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AllLocationsListActivityTest extends StubServerTest {

    @After
    public void tearDown() {
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void categoryNarrowsTheList() {
        final AllLocationsListActivity activity =
                openAllLocations(context, "all@example.com").get();
        final ListView listView = activity.findViewById(android.R.id.list);

        // Every location of the app, nearest first, over all the pages.
        waitUntil(() -> LocationsListActivityTest.ids(listView).size() == 5);
        assertEquals(Arrays.asList(104L, 103L, 102L, 101L, 105L),
                LocationsListActivityTest.ids(listView));
        final TextView credit = listView.findViewById(R.id.levelup_list_item_credit_text);
        waitUntil(() -> credit.getText().length() > 0);
        assertEquals("$5.00 available", credit.getText().toString());

        // The categories reach the action bar's list navigation; "Catering" comes first by name,
        // after the "all locations" entry. Only Downtown serves it.
        final ActionBar bar = activity.getSupportActionBar();
        waitUntil(() -> bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST);
        bar.setSelectedNavigationItem(1);
        waitUntil(() -> Collections.singletonList(101L)
                .equals(LocationsListActivityTest.ids(listView)));

        // The search slides the list up over the featured places; a query no location matches
        // shows the empty view's message.
        final MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.levelup_places_list_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("zzz", true);
        final TextView empty = activity.findViewById(android.R.id.empty);
        waitUntil(() -> View.VISIBLE == empty.getVisibility());
        assertEquals(context.getString(R.string.levelup_locations_list_empty), empty.getText().toString());
    }

    @Test
    public void mapMarksTheLocationsAndOpensOne() {
        final AllLocationsListActivity activity =
                openAllLocations(context, "map@example.com").get();
        final ListView listView = activity.findViewById(android.R.id.list);
        waitUntil(() -> LocationsListActivityTest.ids(listView).size() == 5);

        // The map item of the action bar puts the map in place of the list.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.levelup_places_list_map)
                .isVisible());
        shadowOf(activity).clickMenuItem(R.id.levelup_places_list_map);
        shadowOf(Looper.getMainLooper()).idle();
        final MapView mapView = activity.findViewById(R.id.levelup_locations_map);
        final GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(googleMap -> map[0] = googleMap);
        waitUntil(() -> map[0] != null);

        // The map reports where the device is; the stored locations around it become markers.
        waitUntil(() -> map[0].getMarkers().size() == 5);
        assertEquals("Showing 5 places",
                ((TextView) activity.findViewById(R.id.levelup_locations_map_overlay)).getText().toString());
        Marker downtown = null;
        for (final Marker marker : map[0].getMarkers()) {
            // Markers are titled by merchant; Downtown is told by its place.
            if (marker.getPosition().latitude == 42.3535) {
                downtown = marker;
            }
        }

        // Picking a marker's window opens that location's full details.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // Drains what was started before.
        }
        map[0].clickInfoWindow(downtown);
        shadowOf(Looper.getMainLooper()).idle();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationFullDetailsActivity.class.getName(),
                started.getComponent().getClassName());
        long id = -1;
        for (final String key : started.getExtras().keySet()) {
            final Object extra = started.getExtras().get(key);
            if (extra instanceof com.meldelia.levelup.core.model.Location) {
                id = ((com.meldelia.levelup.core.model.Location) extra).getId();
            }
        }
        assertEquals(101L, id);
        final LocationFullDetailsActivity full =
                Robolectric.buildActivity(LocationFullDetailsActivity.class, started).setup().get();
        final TextView name = full.findViewById(R.id.levelup_location_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("Green Bowl Downtown", name.getText().toString());

        // Its web links, by title, each open its page.
        final ViewGroup links = full.findViewById(R.id.levelup_location_web_links);
        waitUntil(() -> links.getChildCount() == 2);
        assertEquals("Nutrition", ((TextView) links.getChildAt(1)).getText().toString());
        links.getChildAt(0).performClick();
        assertEquals("http://localhost/catering/101",
                shadowOf(full).getNextStartedActivity().getDataString());
    }

    @Test
    public void turnedScreenLoadsTheLocationsAgain() {
        final ActivityController<AllLocationsListActivity> screen =
                openAllLocations(context, "turned@example.com");
        waitUntil(() -> LocationsListActivityTest.ids(
                screen.get().findViewById(android.R.id.list)).size() == 5);
        final String name = storedName();
        // A stored location of the last page, which every load reaches, goes stale; only a load
        // of the turned screen brings the server's name back.
        final ContentValues stale = new ContentValues();
        stale.put("name", "Old name");
        context.getContentResolver().update(LocationContract.getContentUri(context), stale,
                "id = 105", null);

        screen.recreate();
        waitUntil(() -> name.equals(storedName()));
    }

    private String storedName() {
        try (Cursor location = context.getContentResolver().query(
                LocationContract.getContentUri(context), new String[] {"name"}, "id = 105", null,
                null)) {
            location.moveToFirst();
            return location.getString(0);
        }
    }

    /**
     * Signs a user up and in, claims the $5 welcome credit, puts the device in Somerville, and
     * opens the all-locations list from the drawer.
     *
     * @param context the application context.
     * @param email the user's email.
     * @return the activity's controller.
     */
    static ActivityController<AllLocationsListActivity> openAllLocations(final Context context,
            final String email) {
        TestAccounts.signUpAndLogIn(context, email, null);
        PurchaseRewardActivityTest.claimWelcomeCredit(context);
        TestNavigation.placeDevice(42.3967, -71.1223);
        return TestNavigation.openDrawerItem(AllLocationsListActivity.class,
                TestNavigation.openHome(), R.id.levelup_navigation_item_all_locations);
    }
}
