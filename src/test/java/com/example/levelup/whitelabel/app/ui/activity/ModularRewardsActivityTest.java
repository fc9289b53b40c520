package com.example.levelup.whitelabel.app.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.provider.RewardColumns;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.view.ProgressGauge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The white-label modular rewards screen, opened from the drawer, of a signed-in user with seven
 * garden salads ($55.65) ordered at the app's merchant: the app constants name the loyalty and
 * status campaigns, and the tabs show the progress the server computed for them; the merchant's
 * rewards can be paused.
 */
@RunWith(RobolectricTestRunner.class)
public class ModularRewardsActivityTest extends StubServerTest {

    private static final long SPEND = 7 * 795;

    @Before
    public void setUp() throws Exception {
        TestAccounts.signUpAndLogIn(context, "modular@example.com", null);
        TestOrders.placeCompletedOrder(context, 1002, 1002, 1002, 1002, 1002, 1002, 1002);
    }

    @Test
    public void tabsShowTheServersLoyaltyAndStatusProgress() {
        final ModularRewardsActivity rewards = openModularRewards().get();
        waitUntil(() -> text(page(rewards, 1), R.id.levelup_rewards_current_status_blurb).length() > 0
                && text(page(rewards, 0), R.id.levelup_modular_loyalty_progress).length() > 0);
        final View loyalty = page(rewards, 0);
        final View status = page(rewards, 1);
        // The credit of the loyalty this screen refreshes: the $5 the orders earned.
        waitUntil(() -> text(loyalty, R.id.loyalty_credit_header).length() > 0);
        assertEquals(context.getString(R.string.levelup_rewards_credit_format, "$5"),
                text(loyalty, R.id.loyalty_credit_header));

        // Loyalty: $50 earns $5; $5.65 of the next $50 is spent.
        assertEquals(context.getString(R.string.levelup_loyalty_progress_spend_based_format,
                new MonetaryValue(5000 - SPEND % 5000).getFormattedAmountWithCurrencySymbol(context)),
                text(loyalty, R.id.levelup_modular_loyalty_progress));
        assertEquals((SPEND % 5000) / 5000f,
                ((ProgressGauge) loyalty.findViewById(R.id.levelup_loyalty_progress)).getProgressDecimal(), 0f);
        assertEquals((int) (100f * (SPEND % 5000) / 5000),
                ((ProgressBar) loyalty.findViewById(R.id.levelup_modular_loyalty_progress_bar)).getProgress());
        assertEquals(context.getString(R.string.levelup_modular_rewards_current_status_format, "Bronze", "level"),
                text(loyalty, R.id.levelup_modular_loyalty_current_status));
        // Status: bronze, as the app's thresholds put it, with silver ($100) ahead.
        assertEquals(context.getString(R.string.levelup_rewards_spend_based_status_remaining_progress_format,
                new MonetaryValue(10000 - SPEND).getFormattedAmountWithCurrencySymbol(context),
                context.getString(R.string.levelup_rewards_status_step_name_format, "a", "Silver", "level")),
                text(status, R.id.levelup_rewards_current_status_blurb));
        final android.view.ViewGroup steps =
                status.findViewById(R.id.levelup_modular_rewards_status_steps_container);
        assertEquals(3, steps.getChildCount());
        // The baseline goal comes first; a step is named by its goal's article, modifier and type.
        assertEquals("a Bronze level",
                text(steps.getChildAt(0), R.id.levelup_modular_rewards_status_step_title));
    }

    @Test
    public void pausedRewardShowsPausedAfterReload() {
        final ActivityController<ModularRewardsActivity> first = openModularRewards();
        final RecyclerView list = rewardList(first.get());
        // Left and opened again, the screen still follows the stored rewards.
        first.pause().stop().restart().start().resume();
        final CompoundButton toggle =
                list.getChildAt(0).findViewById(R.id.levelup_modular_rewards_card_switch);
        toggle.performClick();
        waitUntil(() -> text(page(first.get(), 0), R.id.levelup_modular_rewards_available_rewards)
                .equals(available(0)));
        first.pause().stop().destroy();
        // Forgets the stored rewards, so that the reloaded list is the server's.
        context.getContentResolver().delete(RewardColumns.getContentUri(context), null, null);

        final ModularRewardsActivity second = openModularRewards().get();
        final RecyclerView reloaded = rewardList(second);
        assertFalse(((CompoundButton) reloaded.getChildAt(0)
                .findViewById(R.id.levelup_modular_rewards_card_switch)).isChecked());
        assertEquals(available(0), text(page(second, 0), R.id.levelup_modular_rewards_available_rewards));
    }

    private String available(final int count) {
        return context.getResources().getQuantityString(
                R.plurals.levelup_modular_rewards_available_rewards, count, count);
    }

    /** @return the merchant's reward list on the loyalty tab, once it shows the earned reward. */
    private static RecyclerView rewardList(final ModularRewardsActivity rewards) {
        waitUntil(() -> {
            final View loyalty = page(rewards, 0);
            final RecyclerView list = null == loyalty ? null
                    : loyalty.findViewById(R.id.levelup_modular_rewards_list);
            if (null == list) {
                return false;
            }
            // Lays the list out, as the next frame would, so that it binds its rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            return list.getChildCount() == 1;
        });
        return page(rewards, 0).findViewById(R.id.levelup_modular_rewards_list);
    }

    private static View page(final ModularRewardsActivity rewards, final int position) {
        final ViewPager pager = rewards.findViewById(R.id.levelup_modular_rewards_viewpager);
        return pager.getChildCount() > position ? pager.getChildAt(position) : null;
    }

    /** @return the text of the view with that id on the page, or "" while there is none. */
    private static String text(final View page, final int id) {
        final TextView view = null == page ? null : page.findViewById(id);
        return null == view ? "" : view.getText().toString();
    }

    /**
     * Starts the app, waits for its home screen to store the app constants and opens the
     * white-label modular rewards screen from the drawer.
     */
    private ActivityController<ModularRewardsActivity> openModularRewards() {
        final HomeActivity home = TestNavigation.openHome();
        TestNavigation.awaitAppConstants(context);
        return TestNavigation.openDrawerItem(ModularRewardsActivity.class, home,
                R.id.levelup_navigation_item_modular_rewards);
    }
}
