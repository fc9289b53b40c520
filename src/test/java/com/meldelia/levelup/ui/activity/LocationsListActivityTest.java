package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.permission.LocationValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The nearby locations list, opened from the drawer of the home screen of a signed-in user: it
 * lists the app's locations near the device nearest first and loads the next page at the end;
 * with none near, it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsListActivityTest extends StubServerTest {

    @After
    public void tearDown() {
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void nearbyListIsOrderedByDistanceAndPages() {
        final ListView listView = openNearbyList(context, "nearby@example.com");

        // The first page holds three of the four locations within reach; the list's end loads
        // the last one.
        waitUntil(() -> ids(listView).size() >= 3);
        listView.setSelection(listView.getCount() - 1);
        waitUntil(() -> ids(listView).size() == 4);

        assertEquals(Arrays.asList(104L, 103L, 102L, 101L), ids(listView));
    }

    @Test
    public void noLocationNearbyShowsTheEmptyTextOnceLoaded() {
        // Far from every location, the answer is empty: the list's empty text replaces the
        // progress.
        final ListView listView = openNearbyList(context, "far@example.com", 10.0, 10.0);
        final TextView empty = listView.getRootView().findViewById(android.R.id.empty);
        waitUntil(empty::isShown);
        assertEquals(context.getString(R.string.levelup_locations_list_empty),
                empty.getText().toString());
    }

    /**
     * Signs a user up and in, puts the device in Somerville, and opens the nearby list from the
     * drawer of the home screen the launcher opens.
     *
     * @param context the application context.
     * @param email the user's email.
     * @return the list view of the nearby locations.
     */
    static ListView openNearbyList(final Context context, final String email) {
        // The device stands in Somerville, so Somerville comes first and Downtown last.
        return openNearbyList(context, email, 42.3967, -71.1223);
    }

    private static ListView openNearbyList(final Context context, final String email,
            final double latitude, final double longitude) {
        TestAccounts.signUpAndLogIn(context, email, null);
        TestNavigation.placeDevice(latitude, longitude);

        final HomeActivity home = TestNavigation.openHome();
        final Intent started =
                TestNavigation.clickDrawerItem(home, R.id.levelup_navigation_item_locations);
        assertEquals(LocationsListActivity.class.getName(), started.getComponent().getClassName());

        final LocationsListActivity list =
                Robolectric.buildActivity(LocationsListActivity.class, started).setup().get();
        return list.findViewById(android.R.id.list);
    }

    static List<Long> ids(final ListView listView) {
        listView.measure(0, 0);
        listView.layout(0, 0, 480, 4000);
        final List<Long> ids = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            final Object item = listView.getItemAtPosition(i);
            if (item instanceof LocationValue) {
                ids.add(((LocationValue) item).location.getId());
            }
        }
        return ids;
    }
}
