package com.meldelia.levelup.ui.fragment.orderahead;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.CompletedOrderActivity;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.activity.LauncherActivity;
import com.meldelia.levelup.ui.activity.OrderAheadActivity;
import com.meldelia.levelup.ui.activity.ProcessOrderActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The review screen the app shows while levelup_enable_review_order_activity is off: an item
 * added from the pickup menu is reviewed with the tax, tip and total the server prices, and
 * placing it ends on the completed order; an order the server refuses comes back to this screen
 * with the server's message at the top of its list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAheadReviewOrderFragmentTest extends StubServerTest {

    @After
    public void tearDown() {
        context.getContentResolver().delete(OrderAheadCartItemProvider.getContentUri(context),
                null, null);
    }

    @Test
    public void reviewShowsServerTotalsThenPlacesTheOrder() throws Exception {
        TestAccounts.signUpAndLogIn(context, "legacy-review@example.com", "6175551237");
        TestAccounts.offMainThread(() -> TestPayments.addCard(context, TestPayments.CARD_NUMBER));
        final OrderAheadActivity activity = reviewGardenSalad().get();
        final Button submit = submitButton(activity);
        // Garden Salad 7.95, tax 6.25% = 0.50, default tip 15% = 1.19: the server's total is 9.64.
        waitUntil(() -> submit.getText().toString().contains("9.64") && submit.getHeight() > 0);
        final List<String> rows = rowTexts(activity);
        assertTrue(rows.toString(), rows.contains("Garden Salad"));
        assertTrue(rows.toString(), rows.contains("$0.50"));
        assertTrue(rows.toString(), rows.contains("$1.19"));
        assertTrue(rows.toString(), rows.contains("$9.64"));

        submit.performClick();
        final ProcessOrderActivity processing = processOrder(activity);
        // The started screens are recorded for the whole app, the review's own among them.
        final Intent[] completed = new Intent[1];
        waitUntil(() -> {
            for (Intent next; null != (next = shadowOf(processing).getNextStartedActivity());) {
                if (null != next.getComponent() && CompletedOrderActivity.class.getName()
                        .equals(next.getComponent().getClassName())) {
                    completed[0] = next;
                }
            }
            return null != completed[0];
        });
        final CompletedOrder order = completed[0].getParcelableExtra(
                ExtraKeys.argumentKey(CompletedOrderActivity.class, "completedOrder"));
        assertEquals("Garden Salad", order.getItems().get(0).getName());
        assertEquals(964, order.getTotalAmount().getAmount());
        // The server's order history holds that one order.
        final JsonArray history = JsonParser.parseString(TestAccounts.offMainThread(() -> NetworkClient
                .getInstance(context).send(new ApiRequest(context, HttpMethod.GET, "v15", "orders",
                        null, null, new RequestConfig()))).body).getAsJsonArray();
        assertEquals(1, history.size());
        assertEquals(order.getUuid(), history.get(0).getAsJsonObject().getAsJsonObject("order")
                .get("uuid").getAsString());
    }

    @Test
    public void orderTheServerRejectsShowsItsMessageOnReview() throws Exception {
        TestAccounts.signUpAndLogIn(context, "rejected-review@example.com", "6175551238");
        final ActivityController<OrderAheadActivity> controller = reviewGardenSalad();
        final OrderAheadActivity activity = controller.get();
        final Button submit = submitButton(activity);
        waitUntil(() -> submit.getText().toString().contains("9.64"));

        // The user has no card, so the server refuses to complete the order.
        submit.performClick();
        final ProcessOrderActivity processing = processOrder(activity);
        waitUntil(processing::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(processing).getResultCode());
        controller.pause().stop();
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, shadowOf(processing).getResultIntent());
        controller.restart().resume();

        // The message and its title make the first row of the review list, which shows again.
        waitUntil(() -> View.VISIBLE == review(activity).getView()
                .findViewById(R.id.levelup_fragment_content).getVisibility()
                && rowTexts(activity).subList(0, 2).contains("Add a card to place your order."));
    }

    /**
     * Opens order ahead at the stub's pickup location as the locations map does, adds a Garden
     * Salad from its detail screen and opens the review with the menu's review button.
     */
    private ActivityController<OrderAheadActivity> reviewGardenSalad() throws Exception {
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup();
        TestNavigation.awaitAppConstants(context);
        final Intent intent = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_order_ahead);
        OrderAheadActivity.putPickupLocation(intent, TestAccounts.offMainThread(() -> new LocationJsonFactory()
                .from(NetworkClient.getInstance(context).send(new LocationRequestBuilder(context)
                        .buildCartLocationRequest(TestOrders.LOCATION_ID)).body)));
        final ActivityController<OrderAheadActivity> controller =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup();
        final OrderAheadActivity activity = controller.get();
        waitUntil(() -> null != menu(activity) && !menu(activity).getMenuCategories().isEmpty());
        ((OrderAheadActivity.OrderAheadMenuFragmentImpl) menu(activity)).onMenuItemSelected(
                menu(activity).getMenuCategories().get(0).getItems().get(1));
        final Fragment[] detail = new Fragment[1];
        waitUntil(() -> null != (detail[0] = activity.getSupportFragmentManager().findFragmentByTag(
                AbstractOrderAheadMenuItemDetailFragment.class.getName()))
                && null != detail[0].getView());
        detail[0].getView().findViewById(R.id.levelup_order_ahead_menu_item_detail_add_to_cart)
                .performClick();
        waitUntil(() -> null != menu(activity) && null != menu(activity).getView()
                && View.VISIBLE == menu(activity).getView()
                        .findViewById(R.id.levelup_order_ahead_cart_footer).getVisibility());
        // The footer holding the review button leaves the menu's pages in view.
        waitUntil(() -> menu(activity).getView()
                .findViewById(R.id.levelup_order_ahead_categories_pager).getHeight() > 0);
        menu(activity).getView().findViewById(R.id.levelup_order_ahead_cart_review_order)
                .performClick();
        waitUntil(() -> null != review(activity) && null != review(activity).getView());
        return controller;
    }

    /**
     * @return the process-order screen the review started for a result.
     */
    private static ProcessOrderActivity processOrder(final OrderAheadActivity activity) {
        final ShadowActivity.IntentForResult started =
                shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(ProcessOrderActivity.class.getName(),
                started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProcessOrderActivity.class, started.intent).setup().get();
    }

    private static AbstractOrderAheadMenuFragment menu(final OrderAheadActivity activity) {
        return (AbstractOrderAheadMenuFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractOrderAheadMenuFragment.class.getName());
    }

    private static OrderAheadReviewOrderFragment review(final OrderAheadActivity activity) {
        return (OrderAheadReviewOrderFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(OrderAheadReviewOrderFragment.class.getName());
    }

    private static Button submitButton(final OrderAheadActivity activity) {
        return review(activity).getView()
                .findViewById(R.id.levelup_order_ahead_review_order_submit_button);
    }

    /**
     * @return the texts of every row of the review list, each row bound by the list's own adapter.
     */
    private static List<String> rowTexts(final OrderAheadActivity activity) {
        return TestNavigation.rowTexts(review(activity).getView()
                .findViewById(R.id.levelup_order_ahead_review_order_recycler));
    }
}
