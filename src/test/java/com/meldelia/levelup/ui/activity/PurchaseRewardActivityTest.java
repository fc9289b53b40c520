/*
 * Drives the rewards store and reward purchase screens under Robolectric, then reads back what the
 * server recorded. Each test signs a user up, claims credit with a direct POST, opens the store
 * through the rewards screen's pager, forces the list to lay out, clicks a reward and builds
 * PurchaseRewardActivity from the intent that click started. Started intents are popped one at a
 * time from the application's queue, so openStore empties that queue first; the next
 * getNextStartedActivity call then returns only the click's intent. Server state is read through
 * send, which blocks the test until each request returns.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonRequestBody;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.rewards.PurchaseRewardDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The rewards store tab of the rewards screen, for a signed-in user with credit: it lists the
 * app's purchasable rewards, and a reward opens its purchase screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRewardActivityTest extends StubServerTest {

    @Test
    public void storeListsRewardsAndOpensOne() throws Exception {
        TestAccounts.signUpAndLogIn(context, "store@example.com", null);
        // $5 of credit from the welcome campaign.
        claimWelcomeCredit(context);
        final RecyclerView store = openStore(context);

        // The two rewards of the catalogue, then the gift card.
        waitUntil(() -> null != store.getAdapter() && 3 == store.getAdapter().getItemCount());
        // Without this layout pass the RecyclerView has no child views, so getChildAt below would
        // return null even though the adapter already holds three items.
        layout(store);
        assertEquals("Free Lemonade", ((TextView) store.getChildAt(0)
                .findViewById(R.id.levelup_rewards_store_card_title)).getText().toString());
        assertEquals("Free Harvest Bowl", ((TextView) store.getChildAt(1)
                .findViewById(R.id.levelup_rewards_store_card_title)).getText().toString());

        store.getChildAt(0).performClick();
        // getNextStartedActivity pops the intent the click started, and the drain in openStore
        // means no older intent is queued ahead of it.
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseRewardActivity.class.getName(), started.getComponent().getClassName());
        // The controller is kept so that the screen can be recreated below, as a rotation would
        // recreate it.
        final ActivityController<PurchaseRewardActivity> screen =
                Robolectric.buildActivity(PurchaseRewardActivity.class, started).setup();
        final PurchaseRewardActivity purchase = screen.get();
        assertEquals("Free Lemonade", ((TextView) purchase
                .findViewById(R.id.levelup_purchase_reward_details_title)).getText().toString());

        // The cost is shown in dollars; the purchase test spends the same reward as 300 cents of
        // credit.
        assertEquals("$3.00", ((TextView) purchase
                .findViewById(R.id.levelup_purchase_reward_details_cost)).getText().toString());

        // Turning the screen keeps one details page, not a second one on top of the first.
        assertEquals(1, screen.recreate().get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PurchaseRewardDetailsFragment).count());
    }

    @Test
    public void buyingARewardEndsOnTheConfirmationAndSpendsTheCredit() throws Exception {
        TestAccounts.signUpAndLogIn(context, "buyer@example.com", null);
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);
        claimWelcomeCredit(context);
        // The credit is read before buying, so the check after the purchase is a difference of
        // exactly the reward's cost rather than a fixed total.
        final long credit = credit(context);
        final PurchaseRewardActivity purchase = openFirstReward(context);
        // The payment token is loaded and stored before the purchase can go on.
        waitUntil(() -> hasRow(purchase));

        purchase.findViewById(R.id.levelup_purchase_reward_details_button).performClick();
        // Runs the main looper's pending tasks so that the confirmation dialog is showing before
        // ShadowDialog.getLatestDialog reads it. Its positive button confirms the purchase.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();

        // A captured local must be effectively final, so a one-element array lets the lambda keep
        // the intent. The assignment inside the condition stores the first non-null intent it
        // pops.
        final Intent[] confirm = new Intent[1];
        waitUntil(() -> null != (confirm[0] =
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(ConfirmRewardActivity.class.getName(), confirm[0].getComponent().getClassName());
        // The $3 of the reward are spent; the reward is the user's now.
        assertEquals(credit - 300, credit(context));
        // The reward now appears in the user's rewards on the server, which is checked against the
        // raw JSON text.
        assertTrue(send(context, HttpMethod.GET, "rewards", null).contains("Free Lemonade"));
    }

    /**
     * @return the logged-in user's global credit on the server.
     */
    private static long credit(final Context context) {
        // Reads user.global_credit_amount from the users response. It counts cents: a reward shown
        // as $3.00 lowers it by 300.
        return JsonParser.parseString(send(context, HttpMethod.GET, "users", null)).getAsJsonObject()
                .getAsJsonObject("user").get("global_credit_amount").getAsLong();
    }

    @Test
    public void userWithoutCardSeesTheNotEligibleDialog() throws Exception {
        TestAccounts.signUpAndLogIn(context, "nocard@example.com", null);
        claimWelcomeCredit(context);
        final PurchaseRewardActivity purchase = openFirstReward(context);

        // The dialog is looked up under the tag its own getTagName gives. The wait repeats until
        // the screen adds the dialog for this user, who has credit but no card.
        waitUntil(() -> null != purchase.getSupportFragmentManager().findFragmentByTag(
                AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.getTagName()));
    }

    /**
     * Opens the purchase screen of the store's first reward.
     */
    private static PurchaseRewardActivity openFirstReward(final Context context) {
        final RecyclerView store = openStore(context);
        // Clicking before the adapter holds all three items and the list is laid out would hit a
        // missing child.
        waitUntil(() -> null != store.getAdapter() && 3 == store.getAdapter().getItemCount());
        layout(store);
        store.getChildAt(0).performClick();
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PurchaseRewardActivity.class, started).setup().get();
    }

    /**
     * @return whether a payment token is stored.
     */
    private static boolean hasRow(final Context context) {
        // Any row counts; the token's columns are not inspected. Try-with-resources closes the
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(
                PaymentTokenProvider.getContentUri(context), null, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * Claims the $5 welcome campaign of the stub catalogue for the logged-in user.
     */
    static void claimWelcomeCredit(final Context context) {
        // Builds the body {"claim": {"code": "WELCOME5"}}. send throws AssertionError when the
        // server does not accept the claim, so a failed claim fails the calling test.
        final JsonObject claim = new JsonObject();
        claim.addProperty("code", "WELCOME5");
        final JsonObject body = new JsonObject();
        body.add("claim", claim);
        send(context, HttpMethod.POST, "campaigns/13/claims", body);
    }

    /**
     * @return the body of a successful request of the logged-in user.
     */
    static String send(final Context context, final HttpMethod method,
            final String endpoint, final JsonObject body) {
        // A new single-thread executor for each call runs the request off the test thread, and
        // get() blocks until the request finishes. The shutdown in finally lets that thread end
        // after every call, whether it succeeded or failed.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // A null body sends no JsonRequestBody, as in the GET calls.
            final ApiResponse response = executor.submit(() -> NetworkClient.getInstance(context)
                    .send(new LevelUpApiRequest(context, method, "v15", endpoint, null,
                            null == body ? null : new JsonRequestBody(body), new RequestConfig())))
                    .get();
            // Any unsuccessful response fails the test, with the endpoint and the response in the
            // message, instead of returning a body.
            if (!response.isSuccessful()) {
                throw new AssertionError(endpoint + " failed: " + response);
            }
            return response.body;
        } catch (final InterruptedException | java.util.concurrent.ExecutionException e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Opens the store tab of the rewards screen the drawer opens.
     *
     * @return the store's list.
     */
    static RecyclerView openStore(final Context context) {
        final RewardsActivity rewards = RewardsActivityTest.openRewards(context);
        // Index 2 of the pager is the store page. idle then runs the work the page switch posted.
        rewards.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the application's queue of started intents, so that after a click the next
        // getNextStartedActivity returns that click's intent and nothing the rewards screen
        // started earlier. The body is empty because each call in the condition already pops one
        // intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drains what was started so far.
        }
        // The store page's views can appear after the page switch, so the lookup is retried until
        // the list exists.
        waitUntil(() -> null != rewards.findViewById(R.id.levelup_rewards_store_recycler_view));
        return rewards.findViewById(R.id.levelup_rewards_store_recycler_view);
    }

    /**
     * Lays the list out so that its items have views.
     */
    static void layout(final RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED mode with size 0. layout then fixes the list's bounds
        // at 480 by 4000 pixels, so its items are bound to child views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Runs whatever the list posted to the main looper while it was laid out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
