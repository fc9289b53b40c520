/*
 * Drives the order-ahead review screen end to end against the stub server. reviewGardenSalad walks
 * from the launcher through home, order ahead, the menu and an item's detail to put one Garden
 * Salad in the cart and open the review fragment, and both tests then act through the review's
 * submit button. The first adds a card from that button, changes the tip twice and the ready time,
 * places the order, and checks the completed order handed on and the order the server stored. The
 * second deletes the card before submitting, so processing comes back canceled and the review
 * shows the server's message. tearDown empties the cart after each test.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.AddCreditCardActivity;
import com.meldelia.levelup.ui.activity.CompletedOrderActivity;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.activity.LauncherActivity;
import com.meldelia.levelup.ui.activity.OrderAheadActivity;
import com.meldelia.levelup.ui.activity.ProcessOrderActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.List;

/**
 * The review screen the app shows while levelup_enable_review_order_activity is off: a user
 * without a card adds one from its button, picks a ready time and a tip in dollars, sees the
 * total the server prices, and placing the order ends on the completed order; an order the server
 * refuses comes back to this screen with the server's message at the top of its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.card.payment")
public class OrderAheadReviewOrderFragmentTest extends StubServerTest {

    /**
     * Deleting with a null selection removes every cart row in the provider, so items added by one
     * test are not in the next test's cart.
     */
    @After
    public void tearDown() {
        context.getContentResolver().delete(OrderAheadCartItemProvider.getContentUri(context),
                null, null);
    }

    @Test
    public void cardAddedAtCheckoutThenReadyTimeAndDollarTipPlaceTheOrder() throws Exception {
        TestAccounts.signUpAndLogIn(context, "legacy-review@example.com", null);
        final OrderAheadActivity activity = reviewGardenSalad().get();
        final Button submit = submitButton(activity);

        // Without a card the button opens the card form; the order is priced again once added.
        waitUntil(() -> context.getString(R.string.levelup_order_ahead_add_card_to_checkout)
                .equals(submit.getText().toString()));
        submit.performClick();
        // openStarted builds the card form from the intent the review started when the submit
        // button was clicked without a card.
        final AddCreditCardActivity add =
                TestNavigation.openStarted(AddCreditCardActivity.class, activity).get();
        TestNavigation.submitCardForm(add, TestPayments.CARD_NUMBER);
        TestNavigation.payAsYouGo(add);
        waitUntil(add::isFinishing);
        // The card form's result code and intent are handed back to the review under the form's
        // own intent, as onActivityResult would receive them, which makes the review price the
        // order again.
        shadowOf(activity).receiveResult(add.getIntent(), shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        // Garden Salad 7.95, tax 6.25% = 0.50, default tip 15% = 1.19: the server's total is 9.64.
        waitUntil(() -> submit.getText().toString().contains("9.64") && submit.getHeight() > 0);
        // The rows are bound through the list's adapter, so the item name, tax and default tip
        // appear exactly as the review formats them.
        final List<String> rows = rowTexts(activity);
        assertTrue(rows.toString(), rows.contains("Garden Salad"));
        assertTrue(rows.toString(), rows.contains("$0.50"));
        assertTrue(rows.toString(), rows.contains("$1.19"));

        // A $2 tip: 7.95 + 0.50 + 2.00 = 10.45; then a $1 tip, priced again: 9.45.
        tipDollars(activity, "2.00");
        waitUntil(() -> submit.getText().toString().contains("10.45"));
        tipDollars(activity, "1.00");
        waitUntil(() -> submit.getText().toString().contains("9.45"));

        // Ready at the second quarter hour the picker offers; the order is priced again.
        final int[] updates = new int[1];
        // Counting onChanged calls lets the later wait tell that the adapter was refreshed after
        // the ready time changed, not merely that the content is visible.
        review(activity).adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }
        });
        // list() lays the recycler out first so the picker row exists to be found.
        final Spinner readyTime = list(activity)
                .findViewById(R.id.levelup_order_ahead_review_order_ready_time_picker_spinner);
        // The Date is read before selecting so the later checks compare against the exact value
        // the spinner offers at index 2.
        final Date picked = (Date) readyTime.getItemAtPosition(2);
        readyTime.setSelection(2);
        waitUntil(() -> updates[0] > 0 && View.VISIBLE == review(activity).getView()
                .findViewById(R.id.levelup_fragment_content).getVisibility());
        // The spinner is found again after the refresh, since the rows may have been rebound, and
        // must still hold the picked Date.
        assertEquals(picked, ((Spinner) list(activity).findViewById(
                R.id.levelup_order_ahead_review_order_ready_time_picker_spinner)).getSelectedItem());

        submit.performClick();
        final ProcessOrderActivity processing = processOrder(activity);
        // The started screens are recorded for the whole app, the review's own among them.
        final Intent[] completed = new Intent[1];
        waitUntil(() -> {
            // Each poll drains the whole queue, skips intents with no component and keeps a
            // CompletedOrderActivity intent when one appears.
            for (Intent next; null != (next = shadowOf(processing).getNextStartedActivity());) {
                if (null != next.getComponent() && CompletedOrderActivity.class.getName()
                        .equals(next.getComponent().getClassName())) {
                    completed[0] = next;
                }
            }
            return null != completed[0];
        });
        // The completed order travels as a parcelable extra under the key ExtraKeys builds from
        // the activity class and "completedOrder".
        final CompletedOrder order = completed[0].getParcelableExtra(
                ExtraKeys.argumentKey(CompletedOrderActivity.class, "completedOrder"));
        assertEquals("Garden Salad", order.getItems().get(0).getName());
        // 945 is the $9.45 total from the $1 tip, given in cents.
        assertEquals(945, order.getTotalAmount().getAmount());
        // The server holds the order with the picked ready time.
        final JsonObject placed = JsonParser.parseString(TestAccounts.offMainThread(() -> NetworkClient
                .getInstance(context).send(new ApiRequest(context, HttpMethod.GET, "v15",
                        "order_ahead/orders/" + order.getUuid(), null, null,
                        new RequestConfig()))).body).getAsJsonObject();
        // The picked Date is formatted with the default format before comparing, so the server
        // must hold the same ready time as that string.
        assertEquals(DateFormatUtils.format(picked, DateFormatUtils.getDefaultFormat()),
                placed.getAsJsonObject("conveyance").get("desired_ready_time").getAsString());
    }

    @Test
    public void orderTheServerRejectsShowsItsMessageOnReview() throws Exception {
        TestAccounts.signUpAndLogIn(context, "rejected-review@example.com", null);
        // addCard returns the card's JSON; its id is what the DELETE request below removes.
        final JsonObject card = TestPayments.addCard(context, TestPayments.CARD_NUMBER);
        final ActivityController<OrderAheadActivity> controller = reviewGardenSalad();
        final OrderAheadActivity activity = controller.get();
        final Button submit = submitButton(activity);
        // The wait lets the review price the order with the card present before the card is
        // removed.
        waitUntil(() -> submit.getText().toString().contains("9.64"));

        // The card is gone from the account before the order is placed, so the server refuses it.
        TestPayments.send(context, new LevelUpApiRequest(context, HttpMethod.DELETE, "v15",
                "credit_cards/" + card.get("id").getAsLong(), null, null, new RequestConfig()));
        submit.performClick();
        final ProcessOrderActivity processing = processOrder(activity);
        waitUntil(processing::isFinishing);
        // Processing refuses the order by finishing with RESULT_CANCELED; its result intent
        // carries what the review shows.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(processing).getResultCode());
        // The review is paused and stopped before the result arrives and restarted afterward, so
        // delivery falls between stop and restart as it does when it returns from the processing
        // screen.
        controller.pause().stop();
        // peekNextStartedActivityForResult leaves the entry queued; its intent is the one
        // processOrder built the processing screen from.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, shadowOf(processing).getResultIntent());
        controller.restart().resume();

        // The message and its title make the first row of the review list, which shows again.
        waitUntil(() -> View.VISIBLE == review(activity).getView()
                .findViewById(R.id.levelup_fragment_content).getVisibility()
                && rowTexts(activity).subList(0, 2).contains("Add a card to place your order."));
    }

    /**
     * Opens order ahead at the stub's pickup location as the locations map does, goes from its
     * landing page to the menu, adds a Garden Salad from its detail screen and opens the review
     * with the menu's review button.
     */
    private ActivityController<OrderAheadActivity> reviewGardenSalad() throws Exception {
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Home is set up from the intent the launcher started; the next line waits for the app
        // constants it loads.
        Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup();
        TestNavigation.awaitAppConstants(context);
        final Intent intent = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_order_ahead);
        // The pickup location is fetched from the stub server off the main thread, parsed by
        // LocationJsonFactory and put on the order-ahead intent.
        OrderAheadActivity.putPickupLocation(intent, TestAccounts.offMainThread(() -> new LocationJsonFactory()
                .from(NetworkClient.getInstance(context).send(new LocationRequestBuilder(context)
                        .buildCartLocationRequest(TestOrders.LOCATION_ID)).body)));
        final ActivityController<OrderAheadActivity> controller =
                Robolectric.buildActivity(OrderAheadActivity.class, intent).setup();
        final OrderAheadActivity activity = controller.get();
        final AbstractOrderAheadMenuFragment menu = TestNavigation.openOrderAheadMenu(activity);
        ((OrderAheadActivity.OrderAheadMenuFragmentImpl) menu).onMenuItemSelected(
                menu.getMenuCategories().get(0).getItems().get(1));
        final Fragment[] detail = new Fragment[1];
        // The detail fragment is added asynchronously, so the array lets the polling lambda keep
        // the fragment it found.
        waitUntil(() -> null != (detail[0] = activity.getSupportFragmentManager().findFragmentByTag(
                AbstractOrderAheadMenuItemDetailFragment.class.getName()))
                && null != detail[0].getView());
        detail[0].getView().findViewById(R.id.levelup_order_ahead_menu_item_detail_add_to_cart)
                .performClick();
        // The cart footer shows once the cart holds an item, and the review button inside it is
        // clicked only after that.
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
     * Enters a tip in dollars in the dialog that the review's tip row opens.
     */
    private static void tipDollars(final OrderAheadActivity activity, final String dollars) {
        // The tip row is looked up in the laid-out list; a click opens the dollar tip dialog
        // fragment.
        list(activity).findViewById(R.id.levelup_order_ahead_review_order_summary_tip_amount)
                .performClick();
        // Idling runs the pending fragment transaction, so the dialog fragment can be found by its
        // tag afterward.
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog tip = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DollarTipDialogFragment.class.getName())).getDialog();
        ((EditText) find(tip.getWindow().getDecorView(), EditText.class)).setText(dollars);
        // The positive button confirms the entered amount, after which the review prices the order
        // again.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * @return the process-order screen the review started for a result.
     */
    private static ProcessOrderActivity processOrder(final OrderAheadActivity activity) {
        // peek rather than get leaves the intent queued, so the rejected-order test can read it
        // again when it delivers the result.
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
     * @return the review list, laid out whole.
     */
    private static RecyclerView list(final OrderAheadActivity activity) {
        final RecyclerView list = review(activity).getView()
                .findViewById(R.id.levelup_order_ahead_review_order_recycler);
        // measure(0, 0) passes zero-size UNSPECIFIED specs, then a fixed 480 by 4000 pixel layout
        // gives the recycler room to create the rows that fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * A depth-first search that returns the first view of the given type, the starting view
     * included, or null when there is none.
     */
    private static <T extends View> T find(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    /**
     * @return the texts of every row of the review list, each row bound by the list's own adapter.
     */
    private static List<String> rowTexts(final OrderAheadActivity activity) {
        return TestNavigation.rowTexts(review(activity).getView()
                .findViewById(R.id.levelup_order_ahead_review_order_recycler));
    }
}
