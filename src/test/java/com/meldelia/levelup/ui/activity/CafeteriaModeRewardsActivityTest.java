/*
 * Signs up a user, places one completed order of three items at the app's merchant, opens the
 * cafeteria rewards screen from the home drawer and checks the text of its loyalty progress view.
 * The expected text is built from the app's own threshold and status-name resources, so the check
 * follows any change to those arrays.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cafeteria mode rewards screen, opened from the drawer, of a signed-in user whose last order
 * was at the app's merchant: it finds that merchant in the user's order history and shows its
 * loyalty progress.
 */
@RunWith(RobolectricTestRunner.class)
public class CafeteriaModeRewardsActivityTest extends StubServerTest {

    @Test
    public void showsTheLoyaltyOfTheLastVisitedMerchant() {
        TestAccounts.signUpAndLogIn(context, "cafeteria@example.com", null);
        // Three garden salads ($23.85) at the app's merchant.
        TestOrders.placeCompletedOrder(context, 1002, 1002, 1002);

        final CafeteriaModeRewardsActivity rewards = TestNavigation.openDrawerItem(
                CafeteriaModeRewardsActivity.class, TestNavigation.openHome(),
                R.id.levelup_navigation_item_cafeteria_mode_rewards).get();
        final View progress = rewards.findViewById(R.id.levelup_loyalty_progress_view);
        // The next-level text is filled in after the screen opens, so the test waits for it to be
        // non-empty before reading it.
        waitUntil(() -> ((TextView) progress.findViewById(R.id.rewards_next_level_text))
                .getText().length() > 0);

        assertEquals(View.VISIBLE, rewards.findViewById(R.id.levelup_cafeteria_mode_rewards_view)
                .getVisibility());
        final String[] names = context.getResources().getStringArray(R.array.rewards_status_names);
        final int[] thresholds = context.getResources().getIntArray(R.array.rewards_reward_thresholds);
        // The amount left is the second level's threshold minus the spend. Three items at 795
        // cents each make 2385 cents, the $23.85 above, so a threshold of 5000 would leave 2615 to
        // be formatted.
        assertEquals(context.getString(R.string.rewards_progress_indicator_text_format,
                MonetaryValue.getFormattedMoneyNoDecimal(context, "$", thresholds[1] - 3 * 795), names[1]),
                ((TextView) progress.findViewById(R.id.rewards_next_level_text)).getText()
                        .toString());
    }
}
