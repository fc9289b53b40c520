package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The cafeteria mode locations list of a signed-in user whose last order was at the app's
 * merchant: it lists that merchant's locations near the device, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class CafeteriaModeLocationsListActivityTest extends StubServerTest {

    @After
    public void tearDown() {
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void listsTheLocationsOfTheLastVisitedMerchant() {
        TestAccounts.signUpAndLogIn(context, "cafeteria-locations@example.com", null);
        TestOrders.placeCompletedOrder(context, 1002);
        // The device stands in Somerville.
        TestNavigation.placeDevice(42.3967, -71.1223);

        // No screen of the app starts this one: it is opened over the home screen the app starts on.
        final HomeActivity home = TestNavigation.openHome();
        final CafeteriaModeLocationsListActivity activity = Robolectric.buildActivity(
                CafeteriaModeLocationsListActivity.class,
                new Intent(home, CafeteriaModeLocationsListActivity.class)).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        waitUntil(() -> LocationsListActivityTest.ids(list).size() >= 3);

        assertEquals(Arrays.asList(104L, 103L, 102L), LocationsListActivityTest.ids(list).subList(0, 3));
        assertEquals(View.GONE, activity.findViewById(
                R.id.levelup_cafeteria_mode_locations_list_no_orders).getVisibility());
    }
}
