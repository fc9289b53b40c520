/*
 * Buys reward 201 by posting to reward_purchases, pauses it from the rewards screen's fourth tab,
 * and transfers it from the reward's own screen. Server state is read back through
 * PurchaseRewardActivityTest.send, and pausedOnServer checks the flag. A poll clicks the switch
 * again until the server shows the pause, because a click made too early is undone when the row
 * shows its stored state again. The transfer ends on the confirmation screen, which must carry a
 * RewardInfo with a transfer URL, and the reward must no longer be listed.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The my-rewards tab of the rewards screen, for a signed-in user who bought a reward: its switch
 * pauses the reward on the server, and the reward's screen transfers it away.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferRewardActivityTest extends StubServerTest {

    @Test
    public void ownedRewardIsPausedThenTransferred() {
        TestAccounts.signUpAndLogIn(context, "owner@example.com", null);
        // The welcome credit is claimed before the purchase is posted directly through the API, so
        // the UI flow starts with the reward already owned.
        PurchaseRewardActivityTest.claimWelcomeCredit(context);
        final JsonObject purchase = new JsonObject();
        purchase.addProperty("purchasable_reward_id", 201);
        final JsonObject body = new JsonObject();
        body.add("reward_purchase", purchase);
        PurchaseRewardActivityTest.send(context, HttpMethod.POST, "reward_purchases", body);

        final RewardsActivity rewards = RewardsActivityTest.openRewards(context);
        // Pager index 3 is the my-rewards tab, whose list is created only once that page is shown.
        rewards.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> null != rewards.findViewById(R.id.levelup_my_rewards_recycler_view));
        final RecyclerView list = rewards.findViewById(R.id.levelup_my_rewards_recycler_view);
        waitUntil(() -> 1 == list.getAdapter().getItemCount());
        // The list is laid out so that getChildAt returns the reward row.
        PurchaseRewardActivityTest.layout(list);
        assertEquals("Free Lemonade", ((TextView) list.getChildAt(0)
                .findViewById(R.id.levelup_my_rewards_item_title)).getText().toString());

        // The switch shows the reward active; turning it off pauses the reward. The screen sends
        // the pause once it knows the app account; until then a row shows the stored state again.
        final SwitchCompat active = list.getChildAt(0).findViewById(R.id.levelup_my_rewards_item_switch);
        assertTrue(active.isChecked());
        // The array lets the polling lambda write down when it last clicked.
        final long[] lastClick = { 0 };
        waitUntil(() -> {
            // Each pass lays the list out again, because the row may have been rebound with a new
            // switch.
            PurchaseRewardActivityTest.layout(list);
            final SwitchCompat row =
                    list.getChildAt(0).findViewById(R.id.levelup_my_rewards_item_switch);
            // The switch is clicked again only if it still shows active and over 3000 ms have
            // passed, so a pending pause gets time to reach the server before another click.
            if (row.isChecked() && System.currentTimeMillis() - lastClick[0] > 3000) {
                lastClick[0] = System.currentTimeMillis();
                row.performClick();
            }
            // The poll ends on what the server reports, not on the switch state.
            return pausedOnServer();
        });
        // Once the server is paused, the row must also show the switch off.
        waitUntil(() -> {
            PurchaseRewardActivityTest.layout(list);
            return !((SwitchCompat) list.getChildAt(0)
                    .findViewById(R.id.levelup_my_rewards_item_switch)).isChecked();
        });

        // The reward's screen transfers it: it leaves the user, with a link for its recipient.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drains what was started so far.
        }
        // Earlier starts are drained first, so the intent read next is the one this click started.
        list.getChildAt(0).performClick();
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransferRewardActivity.class.getName(), started.getComponent().getClassName());
        final TransferRewardActivity transfer =
                Robolectric.buildActivity(TransferRewardActivity.class, started).setup().get();
        waitUntil(() -> null != transfer.findViewById(R.id.levelup_transfer_reward_details_button));
        transfer.findViewById(R.id.levelup_transfer_reward_details_button).performClick();
        // Idling shows the confirmation dialog that the details button opened, and its positive
        // button then sends the transfer.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();

        final Intent[] confirm = new Intent[1];
        waitUntil(() -> null != (confirm[0] =
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(ConfirmRewardActivity.class.getName(), confirm[0].getComponent().getClassName());
        RewardInfo info = null;
        // Every extra is scanned for a RewardInfo because its key is not named here; if none is
        // found, info stays null and the next assertion throws.
        for (final String key : confirm[0].getExtras().keySet()) {
            if (confirm[0].getExtras().get(key) instanceof RewardInfo) {
                info = (RewardInfo) confirm[0].getExtras().get(key);
            }
        }
        assertTrue(info.getTransferUrl().contains("reward_transfers/"));
        // After the transfer, the user's rewards list no longer has the reward.
        assertFalse(PurchaseRewardActivityTest.send(context, HttpMethod.GET, "rewards", null)
                .contains("Free Lemonade"));
    }

    /**
     * @return whether the user's only reward is paused on the server.
     */
    private boolean pausedOnServer() {
        // Reads the paused flag of the first entry of the rewards array, so it throws if the user
        // has no reward.
        return JsonParser.parseString(PurchaseRewardActivityTest.send(context, HttpMethod.GET,
                "rewards", null)).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("reward").get("paused").getAsBoolean();
    }
}
