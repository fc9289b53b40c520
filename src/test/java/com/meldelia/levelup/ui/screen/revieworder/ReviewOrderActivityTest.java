/*
 * Walks an order-ahead order from review to completion under Robolectric, against a stub API
 * server that setUp starts and tearDown stops for each test. The test signs up, adds a card and
 * stores a cart through storeCart, then opens the review screen and waits for the server-priced
 * total on the submit button. Robolectric only records the intents that activities start, so the
 * test reads them from ShadowApplication and builds ProcessOrderActivity and
 * CompletedOrderActivity from those intents itself. It then checks the completed order, the
 * recently-completed row, that the processing screen stays open, and the summary list.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.RecentlyCompletedOrderColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.CompletedOrderActivity;
import com.meldelia.levelup.ui.activity.ProcessOrderActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Review an order-ahead order for a signed-in user with a card and a cart row the app stored: the
 * review screen shows the cart and the totals the server prices, and placing the order for that
 * total ends on the completed-order screen, which lists the order the server completed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewOrderActivityTest {

    private StubApiServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so every test starts with no accounts or orders.
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after failed tests too, so a server is never left running into the next test.
        server.stop();
    }

    @Test
    public void reviewShowsCartAndServerTotalsThenPlacesTheOrder() throws Exception {
        TestAccounts.signUpAndLogIn(context, "review-order@example.com", "6175551234");
        TestAccounts.offMainThread(() -> TestPayments.addCard(context, TestPayments.CARD_NUMBER));
        storeCart();

        final ReviewOrderActivity review = Robolectric.buildActivity(ReviewOrderActivity.class,
                ActivityIntents.createIntentFromResource(context,
                        R.string.levelup_activity_review_order)).setup().get();
        final Button submit = review.findViewById(R.id.levelup_order_ahead_review_order_submit_button);
        // Garden Salad 7.95, tax 6.25% = 0.50, tip 20% = 1.59: the server's total is 10.04.
        waitUntil(() -> View.VISIBLE == submit.getVisibility()
                && submit.getText().toString().contains("10.04"));
        // rowTexts gives the texts shown in the recycler's rows; the money rows are asserted as
        // formatted strings.
        final List<String> rows = TestNavigation.rowTexts(review.findViewById(
                R.id.levelup_order_ahead_review_order_recycler));
        assertTrue(rows.toString(), rows.contains("Garden Salad"));
        assertTrue(rows.toString(), rows.contains("$7.95"));
        assertTrue(rows.toString(), rows.contains("$0.50"));
        assertTrue(rows.toString(), rows.contains("$10.04"));

        // Placing the order posts it, polls its status and ends on the completed order.
        final ShadowApplication app = shadowOf(context);
        // Drains intents recorded earlier, so the next one read after submit is the one submit
        // started.
        while (null != app.getNextStartedActivity()) {
            continue;
        }
        submit.performClick();
        final Intent process = app.getNextStartedActivity();
        assertEquals(ProcessOrderActivity.class.getName(), process.getComponent().getClassName());

        // Building the processing screen from the captured intent is what makes it post the order
        // and poll its status.
        final ProcessOrderActivity processing =
                Robolectric.buildActivity(ProcessOrderActivity.class, process).setup().get();
        final Intent[] completed = new Intent[1];
        // Reading the intent inside the condition consumes it, so the array keeps the one found
        // when the wait ends.
        waitUntil(() -> null != (completed[0] = app.getNextStartedActivity()));
        assertEquals(CompletedOrderActivity.class.getName(), completed[0].getComponent().getClassName());
        final CompletedOrder order = completed[0].getParcelableExtra(
                ExtraKeys.argumentKey(CompletedOrderActivity.class, "completedOrder"));
        assertEquals("Garden Salad", order.getItems().get(0).getName());
        // 1004 cents is 795 + 50 + 159: tax of 6.25% on 795 is 49.69, which rounds to 50, and the
        // tip of 20% is 159.
        assertEquals(1004, order.getTotalAmount().getAmount());
        // The completed order is also stored locally, as exactly one row with the same order
        // number.
        try (Cursor recent = context.getContentResolver().query(
                RecentlyCompletedOrderColumns.getContentUri(context), null, null, null, null)) {
            assertEquals(1, recent.getCount());
            recent.moveToFirst();
            assertEquals(order.getOrderNumber(),
                    RecentlyCompletedOrderColumns.fromCursor(recent).getOrderNumber());
        }
        // The emptied cart must not place a second order that fails and closes the screen.
        Thread.sleep(1000);
        // Runs everything queued on the main looper after a second of real time, so a late second
        // submission would already have finished the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(processing.isFinishing());

        // The completed-order screen shows the pickup location, the order number and the items.
        final CompletedOrderActivity done =
                Robolectric.buildActivity(CompletedOrderActivity.class, completed[0]).setup().get();
        final RecyclerView summary = done.findViewById(R.id.levelup_order_ahead_completed_order_recycler);
        // The summary loads asynchronously, so the rows are read only once the adapter has items.
        waitUntil(() -> null != summary.getAdapter() && 0 < summary.getAdapter().getItemCount());
        final List<String> texts = TestNavigation.rowTexts(summary);
        assertTrue(texts.toString(), texts.contains("Garden Salad"));
        assertTrue(texts.toString(), texts.contains("Green Bowl Downtown"));
        assertTrue(texts.toString(), texts.contains(String.valueOf(order.getOrderNumber())));
        // The progress view is hidden once the summary is shown.
        assertEquals(View.GONE, done.findViewById(android.R.id.progress).getVisibility());
    }

    /**
     * Stores the pickup location, the configuration and one cart row as the order-ahead screens
     * do.
     */
    private void storeCart() throws Exception {
        final OrderAheadRepository repository = new OrderAheadRepository(context);
        // The user is fetched from the server and saved locally, each call blocking off the main
        // thread.
        final User user = TestAccounts.offMainThread(() -> repository.fetchRemoteUser().toBlocking().first().body);
        TestAccounts.offMainThread(() -> repository.saveUser(user).toBlocking().first());

        // The cart location is fetched from the server and parsed, then upserted by its id column
        // so the review screen can show its name.
        final Location location = TestAccounts.offMainThread(() -> new LocationJsonFactory().from(
                NetworkClient.getInstance(context).send(new LocationRequestBuilder(context)
                        .buildCartLocationRequest(TestOrders.LOCATION_ID)).body));
        ProviderValuesUtils.batchUpsert(context, LocationContract.getContentUri(context),
                LocationContract.toContentValues(location), "id");

        // Pickup with a 20% tip is the configuration behind the 1.59 tip in the server's total.
        final ContentValues configuration = new OrderAheadConfigurationProvider.Builder()
                .setCartLocationId(TestOrders.LOCATION_ID)
                .setFulfillmentType(OrderConveyance.FulfillmentType.PICKUP)
                .setTipPercent(20).values;
        ProviderValuesUtils.batchUpsert(context, OrderAheadConfigurationProvider.getContentUri(context),
                configuration, OrderAheadConfigurationProvider.getSelection());

        // 795 is the 7.95 the review shows for Garden Salad; the selection map is empty, so the
        // row has no options.
        final OrderAheadCartItem salad = OrderAheadCartItem.withSelections(795, null,
                "Greens, cucumber, tomato.", 1002, "Garden Salad", new HashMap<Long, Integer>(), 1, "");
        // Saved last, after the location and configuration the cart row refers to are stored.
        repository.saveCartItems(Collections.singletonList(salad));
    }
}
