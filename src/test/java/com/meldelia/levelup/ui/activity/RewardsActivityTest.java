package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.provider.CampaignV15Provider;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rewards screen, opened from the drawer of the home screen of a signed-in user with a
 * completed order at the app's merchant: its progress page shows the loyalty the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsActivityTest extends StubServerTest {

    @Test
    public void progressShowsTheMerchantsLoyalty() {
        TestAccounts.signUpAndLogIn(context, "rewards@example.com", null);
        // One garden salad ($7.95) at the app's merchant: the user stays at the first level.
        TestOrders.placeCompletedOrder(context, 1002);

        final RewardsActivity rewards = openRewards(context);
        final View progress = rewards.findViewById(R.id.levelup_loyalty_progress_view);
        waitUntil(() -> {
            final TextView next = progress.findViewById(R.id.rewards_next_level_text);
            return null != next && next.getText().length() > 0;
        });

        // The first level, and what is left to spend to the second.
        final String[] titles = context.getResources().getStringArray(R.array.rewards_current_status_titles);
        final String[] names = context.getResources().getStringArray(R.array.rewards_status_names);
        final int[] thresholds = context.getResources().getIntArray(R.array.rewards_reward_thresholds);
        assertEquals(titles[0],
                ((TextView) progress.findViewById(R.id.rewards_current_status_header)).getText()
                        .toString());
        assertEquals(context.getString(R.string.rewards_progress_indicator_text_format,
                MonetaryValue.getFormattedMoneyNoDecimal(context, "$", thresholds[1] - 795), names[1]),
                ((TextView) progress.findViewById(R.id.rewards_next_level_text)).getText()
                        .toString());
    }

    @Test
    public void campaignTheServerLacksShowsARetryableError() {
        TestAccounts.signUpAndLogIn(context, "nocampaign@example.com", null);
        server.removeCampaign(context.getResources().getInteger(
                R.integer.levelup_visit_based_loyalty_campaign_id));
        // Nor has the app stored it before (the refresh shows no error over stored data).
        context.getContentResolver().delete(CampaignV15Provider.getContentUri(context), null, null);

        final RewardsActivity rewards = openRewards(context);
        waitUntil(() -> null != rewards.getSupportFragmentManager()
                .findFragmentByTag(RequestRetryingErrorDialogFragment.class.getName()));
        final DialogFragment dialog = (DialogFragment) rewards.getSupportFragmentManager()
                .findFragmentByTag(RequestRetryingErrorDialogFragment.class.getName());
        assertEquals("The campaign could not be found.", ((TextView) dialog.getDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Opens the rewards screen from the drawer of the home screen the launcher opens, once the
     * home screen has stored the app constants.
     */
    static RewardsActivity openRewards(final Context context) {
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        TestNavigation.awaitAppConstants(context);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drains what the home screen started on its own.
        }
        final DrawerLayout drawer = home.findViewById(R.id.levelup_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.levelup_navigation_item_rewards).performClick();
        final Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RewardsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RewardsActivity.class, started).setup().get();
    }
}
