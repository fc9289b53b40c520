/*
 * Exercises the map screen that order ahead's pickup picker starts, with the device placed at
 * Davis Square and the Geocoder replaced by the PlaceGeocoder shadow below. Each test opens order
 * ahead, takes the intent it started for a result, and builds the map from it. Each test then
 * waits for markers and list rows, searches through the action bar, and taps "order here". The
 * map's result is then delivered back to order ahead with receiveResult, which must use the same
 * request intent. Most checks poll with waitUntil, because markers, rows and the pickup location
 * appear after background work finishes.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;
import com.meldelia.levelup.ui.screen.map.view.MapItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The map screen as order ahead's pickup picker opens it, for a signed-in user in Somerville: the
 * nearby pickup locations become markers and list rows, a search moves the list to the pickup
 * locations near the place it names, and "order here" on a location's details or on its row
 * hands that location back to order ahead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapActivityTest.PlaceGeocoder.class)
public class MapActivityTest extends StubServerTest {

    @After
    public void tearDown() {
        // Resets the location that FusedLocationProviderClient hands out after every test, so a
        // position placed by one test is not seen by the next.
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void searchedLocationIsPickedForOrderAhead() {
        final OrderAheadActivity orderAhead = openOrderAhead("map-pick@example.com");
        // Keeps the intent that the picker click started for a result; receiveResult later needs
        // this same intent to route the map's answer to order ahead.
        final ShadowActivity.IntentForResult picker = shadowOf(orderAhead).getNextStartedActivityForResult();
        final MapActivity activity = openMap(picker.intent);
        final GoogleMap map = mapOf(activity);
        // Three markers around Davis Square is the starting state; waiting for them shows that the
        // first nearby load has finished before the search replaces it.
        waitUntil(() -> 3 == map.getMarkers().size());
        final RecyclerView list = activity.findViewById(R.id.levelup_map_list);
        waitUntil(() -> null != row(list, "Green Bowl Cambridge"));

        // PlaceGeocoder answers "New York" with 40.7484, -73.9857, so the list and markers move to
        // the single pickup location there, id 105.
        search(activity, "New York");
        waitUntil(() -> 1 == map.getMarkers().size());
        assertEquals(105L, ((MapItem.LocationItem) map.getMarkers().get(0).getTag()).location.getId());

        // Tapping the location in the list shows its details; "order here" returns it.
        final View[] midtown = new View[1];
        // A one-element array lets the lambda hand the found row out, because a lambda can only
        // capture effectively final locals.
        waitUntil(() -> null != (midtown[0] = row(list, "Green Bowl Midtown")));
        midtown[0].performClick();
        // Runs the work that the click posted to the main looper, so the details panel is filled
        // before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green Bowl Midtown",
                ((TextView) activity.findViewById(R.id.levelup_map_details_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.levelup_map_details_menu).isShown());
        activity.findViewById(R.id.levelup_map_details_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());

        // Hands the map's result intent to order ahead as the answer to the picker's request, as
        // the framework would when the map finishes.
        shadowOf(orderAhead).receiveResult(picker.intent, Activity.RESULT_FIRST_USER,
                shadowOf(activity).getResultIntent());
        // Polled because order ahead may set its pickup location after more loading rather than
        // during receiveResult.
        waitUntil(() -> null != orderAhead.pickupLocation && 105L == orderAhead.pickupLocation.getId());
    }

    @Test
    public void searchListsOnlyPickupLocationsAndARowsOrderHereIsPicked() {
        final OrderAheadActivity orderAhead = openOrderAhead("map-nowhere@example.com");
        final ShadowActivity.IntentForResult picker = shadowOf(orderAhead).getNextStartedActivityForResult();
        final MapActivity activity = openMap(picker.intent);
        final GoogleMap map = mapOf(activity);
        waitUntil(() -> 3 == map.getMarkers().size());
        search(activity, "New York");
        waitUntil(() -> 1 == map.getMarkers().size());

        // Somerville's own location takes no pickup orders.
        search(activity, "Davis Square");
        // Davis Square geocodes to the same point the device was placed at. The list returns to
        // three markers, and none of them is location 104.
        waitUntil(() -> 3 == map.getMarkers().size());
        assertTrue(map.getMarkers().stream().noneMatch(marker ->
                104L == ((MapItem.LocationItem) marker.getTag()).location.getId()));

        // PlaceGeocoder returns an empty list for any other name. A no-results toast is shown, and
        // the three markers of the previous search stay on the map.
        search(activity, "Atlantis");
        waitUntil(() -> context.getString(R.string.levelup_map_toast_no_locations_found_for_query)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, map.getMarkers().size());

        // "Order here" on a row of the list returns its location.
        final View[] cambridge = new View[1];
        waitUntil(() -> null != (cambridge[0] = row(activity.findViewById(R.id.levelup_map_list),
                "Green Bowl Cambridge")));
        // This row's own menu button picks location 103 without opening the details panel first.
        cambridge[0].findViewById(R.id.levelup_map_item_location_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        shadowOf(orderAhead).receiveResult(picker.intent, Activity.RESULT_FIRST_USER,
                shadowOf(activity).getResultIntent());
        waitUntil(() -> null != orderAhead.pickupLocation && 103L == orderAhead.pickupLocation.getId());
    }

    /**
     * Signs a new user up in Somerville, opens order ahead after the home screen stored the app
     * constants, and taps the pickup location picker of its landing page.
     */
    private OrderAheadActivity openOrderAhead(final String email) {
        TestAccounts.signUpAndLogIn(context, email, null);
        // Places the device at Davis Square (42.3967, -71.1223), the same point PlaceGeocoder
        // gives for that name.
        TestNavigation.placeDevice(42.3967, -71.1223);
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The home screen is built from the intent the launcher started, so the app constants are
        // stored before order ahead opens.
        Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup();
        TestNavigation.awaitAppConstants(context);
        final OrderAheadActivity orderAhead = Robolectric.buildActivity(OrderAheadActivity.class,
                ActivityIntents.createIntentFromResource(context, R.string.levelup_activity_order_ahead))
                .setup().get();
        // The picker may only be shown after the landing page has loaded, so the test polls for it
        // before clicking.
        waitUntil(() -> {
            final View picker =
                    orderAhead.findViewById(R.id.levelup_order_ahead_landing_page_location_picker);
            return null != picker && picker.isShown();
        });
        orderAhead.findViewById(R.id.levelup_order_ahead_landing_page_location_picker).performClick();
        return orderAhead;
    }

    /**
     * Starts the map screen; its view model, made in the background as it starts, is there before
     * it resumes and its map gets ready.
     */
    private static MapActivity openMap(final Intent intent) {
        // Fails early if the picker started a screen other than the map.
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        // The lifecycle is stopped after start and resumed only once getViewModel returns
        // non-null, so resume never runs without the view model.
        final ActivityController<MapActivity> controller =
                Robolectric.buildActivity(MapActivity.class, intent).create().start();
        waitUntil(() -> null != controller.get().getViewModel());
        return controller.postCreate(null).resume().visible().get();
    }

    private static GoogleMap mapOf(final MapActivity activity) {
        // getMapAsync delivers the map through a callback, so the map is caught in a one-element
        // array and polled until it is set.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.levelup_locations_map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        waitUntil(() -> null != map[0]);
        return map[0];
    }

    /**
     * Opens the search field of the action bar and submits a query.
     */
    private static void search(final MapActivity activity, final String query) {
        // Drains the main looper both before and after the click, so the search item's view and
        // then the expanded SearchView are in the hierarchy when find looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        // The first ActionMenuItemView found depth-first is taken as the search item.
        find(activity.getWindow().getDecorView(), ActionMenuItemView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passing true submits the query as well as setting its text.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(query, true);
    }

    /**
     * @return the list's row of the named location, once laid out, or null.
     */
    private static View row(final RecyclerView list, final String name) {
        // Forces a measure and a 480 by 4000 layout so the adapter binds rows as children. Only
        // rows that fit in that box are searched, and a row outside it returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a name view are skipped rather than failing.
            final TextView nameView = list.getChildAt(i).findViewById(R.id.levelup_map_item_location_name);
            if (null != nameView && name.equals(nameView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, or null when
     * the tree holds none.
     */
    private static <T extends View> T find(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device's geocoder: knows two places by name.
     */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {

        @Implementation
        protected List<Address> getFromLocationName(final String name, final int maxResults) {
            final List<Address> found = new ArrayList<>();
            final Address address = new Address(Locale.US);
            if ("New York".equals(name)) {
                address.setLatitude(40.7484);
                address.setLongitude(-73.9857);
                found.add(address);
            } else if ("Davis Square".equals(name)) {
                address.setLatitude(42.3967);
                address.setLongitude(-71.1223);
                found.add(address);
            }
            return found;
        }
    }
}
