/*
 * Drives the order ahead screen against the stub server and checks the cart through its content
 * provider rather than the UI. Most tests open order ahead through openOrderAhead, which builds
 * the launcher and home screen so the app constants are stored before the activity starts. The
 * pickup location is set on the intent, as the map's "order here" does. From there, tests open the
 * menu and add items through the detail fragment. Others open the landing page's delivery form or
 * past orders, or change location with a full cart and accept the clear-cart dialog. The cart
 * table is emptied before each test, and fragments are found by their class-name tags. Nearly
 * every step polls with waitUntil, because loads and cart writes finish in the background.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.OrderAheadCartItemCursorFactory;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.fragment.AbstractAddDeliveryAddressFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadLandingPageFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuItemDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.IntStream;

/**
 * Order ahead, opened as the drawer or the locations map's "order here" opens it for a signed-in
 * user: its landing page offers pickup or delivery and the user's past orders and leads to the
 * location's menu, which loads from the stub server; an item added from its detail screen becomes
 * a cart row at the price its default options make.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAheadActivityTest extends StubServerTest {

    @Before
    public void setUp() throws Exception {
        // The tests of this class share one database: each starts with an empty cart.
        context.getContentResolver().delete(OrderAheadCartItemProvider.getContentUri(context),
                null, null);
    }

    @After
    public void tearDown() {
        // Resets the location FusedLocationProviderClient returns, since two tests here place the
        // device.
        FusedLocationProviderClient.setLocation(null);
    }

    @Test
    public void pickupMenuItemBecomesACartRow() throws Exception {
        final OrderAheadActivity activity = openOrderAhead("order-ahead@example.com");
        final AbstractOrderAheadMenuFragment menu = TestNavigation.openOrderAheadMenu(activity);
        final List<MenuCategory> categories = menu.getMenuCategories();
        assertEquals("Salads", categories.get(0).getName());
        final MenuItem bowl = categories.get(0).getItems().get(0);
        assertEquals("Harvest Bowl", bowl.getName());

        ((OrderAheadActivity.OrderAheadMenuFragmentImpl) menu).onMenuItemSelected(bowl);
        waitUntil(() -> null != detailFragment(activity) && null != detailFragment(activity).getView());
        // The image header leaves the item's options in view; the quantity and instructions rows
        // end the item's list.
        final RecyclerView list = detailFragment(activity).getView()
                .findViewById(R.id.levelup_fragment_order_ahead_menu_item_detail_recycler);
        // More than two children shows that the detail list has bound rows beyond its header.
        waitUntil(() -> list.getChildCount() > 2);
        // Scrolls to the end so that the rows near the bottom of the list are bound and have view
        // holders to find.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first adapter position of view type 6 and clicks the quantity add button
        // inside its view. The one click leaves the row's quantity at 2.
        list.findViewHolderForAdapterPosition(IntStream.range(0, list.getAdapter().getItemCount())
                .filter(i -> 6 == list.getAdapter().getItemViewType(i)).findFirst().getAsInt())
                .itemView.findViewById(R.id.levelup_order_ahead_menu_item_detail_quantity_add)
                .performClick();
        detailFragment(activity).getView()
                .findViewById(R.id.levelup_order_ahead_menu_item_detail_add_to_cart).performClick();

        // The cart row is written in the background, so the test polls the provider until it is
        // non-empty.
        waitUntil(() -> !cartRows().isEmpty());
        final OrderAheadCartItem row = cartRows().get(0);
        assertEquals(1, cartRows().size());
        assertEquals(1001, row.getMenuItemId());
        assertEquals("Harvest Bowl", row.getName());
        assertEquals(2, row.getQuantity());
        assertEquals(2190, row.getAmount().getAmount());
        // Only option 5011, at quantity 1, is stored, which is the option set the item starts with
        // when nothing else is chosen.
        assertEquals(Collections.singletonMap(5011L, 1), row.getOptionIdsToQuantities());
    }

    @Test
    public void drawerRowOpensTheNearestPickupLocationsMenu() {
        TestAccounts.signUpAndLogIn(context, "order-ahead-drawer@example.com", null);
        // In Somerville, whose own location takes no orders ahead.
        TestNavigation.placeDevice(42.3967, -71.1223);
        final HomeActivity home = NavigationDrawerTest.openDrawer(context);
        // The drawer row starts order ahead with no pickup location on the intent, unlike
        // openOrderAhead.
        home.findViewById(R.id.levelup_navigation_item_order_ahead).performClick();
        final Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderAheadActivity.class.getName(), intent.getComponent().getClassName());

        final OrderAheadActivity activity =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
        TestNavigation.openOrderAheadMenu(activity);
        // With the device at Davis Square, order ahead chooses location 103 as the pickup
        // location.
        assertEquals(103, activity.pickupLocation.getId());
    }

    @Test
    public void deliveryToANewAddressLoadsItsLocationsMenu() throws Exception {
        final OrderAheadActivity activity = openOrderAhead("delivery@example.com");
        waitUntil(() -> null != landingPage(activity));
        landingPage(activity).findViewById(R.id.levelup_order_ahead_landing_page_delivery_button)
                .performClick();

        // With no saved address the app opens its add-address screen.
        waitUntil(() -> null != addAddressView(activity));
        // The fields of the add-address form are typed straight into its EditTexts; button1 then
        // saves the address.
        type(activity, R.id.levelup_delivery_address_street_address, "1 Milk St");
        type(activity, R.id.levelup_delivery_address_locality, "Boston");
        type(activity, R.id.levelup_delivery_address_region, "MA");
        type(activity, R.id.levelup_delivery_address_postal_code, "02110");
        addAddressView(activity).findViewById(android.R.id.button1).performClick();

        // The landing page names the address; once the delivering location's lookup has answered,
        // its menu is that location's delivery menu, opened once it and the past orders have
        // loaded (a menu opened before gives way to the landing page again when they arrive).
        waitUntil(() -> null != landingPage(activity) && "1 Milk St".equals(((TextView) landingPage(
                activity).findViewById(R.id.levelup_order_ahead_landing_page_location_picker))
                .getText().toString()) && null != activity.configuration
                && activity.pickupLocation.getDeliveryMenuUrl().equals(
                        activity.configuration.getMenuUrl())
                && null == activity.getSupportFragmentManager().findFragmentByTag(
                        OrderAheadActivity.OrderAheadMenuRefreshCallback.class.getName())
                && null == activity.getSupportFragmentManager().findFragmentByTag(
                        OrderAheadActivity.OrderAheadSuggestedOrderRefreshCallback.class.getName()));
        TestNavigation.openOrderAheadMenu(activity);
        assertTrue(activity.configuration.isDeliveryOrder());
        assertEquals("1 Milk St", activity.deliveryAddress.getStreetAddress());
        assertEquals(TestOrders.LOCATION_ID, activity.pickupLocation.getId());
        assertEquals(activity.pickupLocation.getDeliveryMenuUrl(),
                activity.configuration.getMenuUrl());
        assertEquals("Salads", activity.menu.getCategories().get(0).getName());
    }

    @Test
    public void pastOrderOfTheLandingPageIsRecreatedInTheCart() throws Exception {
        TestAccounts.signUpAndLogIn(context, "suggested@example.com", null);
        // A completed order of items 1002 and 1003 is placed before order ahead opens, so the
        // landing page can offer it. Passing null to openOrderAhead keeps this already signed-in
        // user.
        TestOrders.placeCompletedOrder(context, 1002, 1003);
        final OrderAheadActivity activity = openOrderAhead(null);
        final RecyclerView[] orders = new RecyclerView[1];
        waitUntil(() -> null != landingPage(activity) && 2 == (orders[0] = landingPage(activity)
                .findViewById(R.id.levelup_order_ahead_landing_page_recycler_view))
                .getAdapter().getItemCount());
        // The past order's row joins its item names with a comma and a newline.
        assertTrue(TestNavigation.rowTexts(orders[0]).contains("Garden Salad,\nTomato Soup"));

        // Position 1 is the past order's row. Clicking its container puts the order's items into
        // the cart.
        orders[0].findViewHolderForAdapterPosition(1).itemView.findViewById(
                R.id.levelup_order_ahead_landing_page_suggested_order_container).performClick();

        // The cart keeps the order's item sequence, 1002 then 1003.
        waitUntil(() -> 2 == cartRows().size());
        assertEquals(1002, cartRows().get(0).getMenuItemId());
        assertEquals(1003, cartRows().get(1).getMenuItemId());
    }

    @Test
    public void changingToDeliveryWithAFullCartOffersToClearIt() throws Exception {
        final OrderAheadActivity activity = openOrderAhead("clear-cart@example.com");
        clearFullCartFor(activity, () -> {
            // Back on the landing page, its delivery button.
            activity.onBackPressed();
            waitUntil(() -> null != landingPage(activity));
            landingPage(activity).findViewById(R.id.levelup_order_ahead_landing_page_delivery_button)
                    .performClick();
        });

        // After the cart is cleared, delivery goes on to the add-address screen, because this user
        // has no saved address.
        waitUntil(() -> cartRows().isEmpty() && null != addAddressView(activity));
    }

    @Test
    public void changingThePickupLocationWithAFullCartLoadsItsMenu() throws Exception {
        final OrderAheadActivity activity = openOrderAhead("clear-cart-pickup@example.com");
        // Location 103 is read from the server so the change carries the same data a map pick
        // would.
        final Location cambridge = location(103);
        // As the map picker's result does.
        clearFullCartFor(activity, () -> activity.loadNearbyLocations(cambridge));

        waitUntil(() -> cartRows().isEmpty() && 103 == activity.pickupLocation.getId());
        final AbstractOrderAheadMenuFragment menu = TestNavigation.openOrderAheadMenu(activity);
        // The first item of location 103's first category is different from the item on the menu
        // opened before, which shows that the new menu has loaded.
        assertEquals("Cobb Salad", menu.getMenuCategories().get(0).getItems().get(0).getName());
        assertEquals(cambridge.getPickupMenuUrl(), activity.configuration.getMenuUrl());
    }

    /**
     * Adds an item to the cart from the menu, makes the change that needs an empty cart and
     * answers yes to clearing it.
     */
    private void clearFullCartFor(final OrderAheadActivity activity, final Runnable change) {
        // Item index 1 of the first category is added at its default quantity, giving one cart
        // row.
        final AbstractOrderAheadMenuFragment menu = TestNavigation.openOrderAheadMenu(activity);
        ((OrderAheadActivity.OrderAheadMenuFragmentImpl) menu)
                .onMenuItemSelected(menu.getMenuCategories().get(0).getItems().get(1));
        waitUntil(() -> null != detailFragment(activity) && null != detailFragment(activity).getView());
        detailFragment(activity).getView()
                .findViewById(R.id.levelup_order_ahead_menu_item_detail_add_to_cart).performClick();
        // Waits for both the provider and the activity's cartItems, so the change sees a full cart
        // in the activity and not only in the table.
        waitUntil(() -> 1 == cartRows().size() && 1 == activity.cartItems.size());

        change.run();
        // The dialog fragment may be added after the change posts its work, so the test polls for
        // its tag before reading the dialog.
        waitUntil(() -> null != activity.getSupportFragmentManager().findFragmentByTag(
                OrderAheadActivity.ClearCartDialogFragment.class.getName()));
        final android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                ((OrderAheadActivity.ClearCartDialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(OrderAheadActivity.ClearCartDialogFragment.class.getName()))
                        .getDialog();
        // The positive button accepts clearing the cart; the callers then wait for the emptied
        // table.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Signs a new user up (unless {@code email} is null) and opens order ahead for pickup at the
     * stub's location 101 as the locations map does.
     */
    private OrderAheadActivity openOrderAhead(final String email) throws Exception {
        if (null != email) {
            TestAccounts.signUpAndLogIn(context, email, null);
        }
        // The home screen is built from the launcher's intent, so the app constants are stored
        // before order ahead reads them.
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup();
        TestNavigation.awaitAppConstants(context);
        final Intent intent = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_order_ahead);
        // The location is fetched from the stub server, so the intent carries the same location
        // data the map passes.
        OrderAheadActivity.putPickupLocation(intent, location(TestOrders.LOCATION_ID));
        return Robolectric.buildActivity(OrderAheadActivity.class, intent).setup().get();
    }

    /**
     * @return the landing page's view, if it shows.
     */
    private static View landingPage(final OrderAheadActivity activity) {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractOrderAheadLandingPageFragment.class.getName());
        // A fragment in the back stack is still found by its tag but is not resumed. This returns
        // null while another page covers the landing page, so waits need the landing page to be in
        // front.
        return null == fragment || !fragment.isResumed() ? null : fragment.getView();
    }

    private static View addAddressView(final OrderAheadActivity activity) {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractAddDeliveryAddressFragment.class.getName());
        // The add-address fragment's view is returned whether or not it is resumed.
        return null == fragment ? null : fragment.getView();
    }

    private static void type(final OrderAheadActivity activity, final int id, final String text) {
        ((EditText) addAddressView(activity).findViewById(id)).setText(text);
    }

    private static AbstractOrderAheadMenuItemDetailFragment detailFragment(
            final OrderAheadActivity activity) {
        final Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractOrderAheadMenuItemDetailFragment.class.getName());
        // Returns null until the detail fragment has been added, which the callers poll for.
        return (AbstractOrderAheadMenuItemDetailFragment) fragment;
    }

    private List<OrderAheadCartItem> cartRows() {
        // Reads every cart row through the provider; the cursor is closed by try-with-resources.
        try (Cursor cursor = context.getContentResolver().query(
                OrderAheadCartItemProvider.getContentUri(context), null, null, null, null)) {
            return new OrderAheadCartItemCursorFactory(context).fromList(cursor);
        }
    }

    /**
     * @return the location as the app reads it from the server.
     */
    private Location location(final long id) throws Exception {
        // The request runs on a separate thread; get blocks until the response arrives. shutdown
        // in the finally block ends that thread even when the request throws.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            final ApiResponse response = executor.submit(() -> NetworkClient.getInstance(context)
                    .send(new LocationRequestBuilder(context).buildCartLocationRequest(id))).get();
            // The response body is parsed with the app's own location JSON factory, so the result
            // matches what the app reads.
            return new LocationJsonFactory().from(response.body);
        } finally {
            executor.shutdown();
        }
    }
}
