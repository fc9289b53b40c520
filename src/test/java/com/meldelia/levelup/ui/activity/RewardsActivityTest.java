package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.storage.provider.CampaignV15Provider;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;
import com.meldelia.levelup.ui.fragment.rewards.ItemBasedLoyaltyDetailsFragment;
import com.meldelia.levelup.ui.fragment.rewards.MerchantRewardsFragment;
import com.meldelia.levelup.ui.fragment.rewards.SpendBasedLoyaltyDetailsFragment;
import com.meldelia.levelup.ui.fragment.rewards.SpendBasedStatusDetailsFragment;
import com.meldelia.levelup.ui.fragment.rewards.VisitBasedLoyaltyDetailsFragment;
import com.meldelia.levelup.ui.fragment.rewards.VisitBasedLoyaltyProgressFragment;
import com.meldelia.levelup.ui.fragment.rewards.VisitBasedStatusDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The rewards screens, opened from the drawer of the home screen of a signed-in user with a
 * completed order at the app's merchant: their pages show the loyalty, visits and campaign
 * progress the server computed.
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

        // The first level, and what is left to spend to the second (the tests of this class share
        // the app's database, so an earlier test's stored loyalty may show until the refresh).
        final String[] titles = context.getResources().getStringArray(R.array.rewards_current_status_titles);
        final String[] names = context.getResources().getStringArray(R.array.rewards_status_names);
        final int[] thresholds = context.getResources().getIntArray(R.array.rewards_reward_thresholds);
        final String next = context.getString(R.string.rewards_progress_indicator_text_format,
                MonetaryValue.getFormattedMoneyNoDecimal(context, "$", thresholds[1] - 795), names[1]);
        waitUntil(() -> null != progress.findViewById(R.id.rewards_next_level_text)
                && next.equals(text(progress, R.id.rewards_next_level_text)));
        assertEquals(titles[0],
                ((TextView) progress.findViewById(R.id.rewards_current_status_header)).getText()
                        .toString());

        // The visit-based loyalty page: one visit of the ten, and the campaign's step for the tenth.
        final View visits = page(rewards, VisitBasedLoyaltyProgressFragment.class);
        waitUntil(() -> context.getString(R.string.levelup_rewards_remaining_steps, 9)
                .equals(text(visits, R.id.levelup_rewards_remaining_steps)));
        assertEquals("$5 credit on your tenth visit",
                text(visits, R.id.levelup_rewards_step_description));

        // On this first open of the screen, the loyalty and status campaigns' pages too.
        final View spend = page(rewards, SpendBasedLoyaltyDetailsFragment.class);
        waitUntil(() -> "$7.95".equals(
                text(spend, R.id.levelup_rewards_progress_amount_towards_current_goal)));
        final ViewGroup levels = page(rewards, SpendBasedStatusDetailsFragment.class)
                .findViewById(R.id.levelup_rewards_spend_based_status_steps_list_container);
        waitUntil(() -> levels.getChildCount() > 0);
    }

    @Test
    public void campaignProgressPagesShowTheServersRepresentations() {
        TestAccounts.signUpAndLogIn(context, "rewards-v2@example.com", null);
        // One garden salad ($7.95) at the app's merchant: one visit, one item.
        TestOrders.placeCompletedOrder(context, 1002);

        final RewardsActivityV2 rewards = openCampaignProgress();
        // The visit-based loyalty page, from the campaign and its user state.
        final View visitSteps = page(rewards, VisitBasedLoyaltyProgressFragment.class);
        waitUntil(() -> context.getString(R.string.levelup_rewards_remaining_steps, 9)
                .equals(text(visitSteps, R.id.levelup_rewards_remaining_steps)));

        final View spend = page(rewards, SpendBasedLoyaltyDetailsFragment.class);
        waitUntil(() -> "$7.95".equals(
                text(spend, R.id.levelup_rewards_progress_amount_towards_current_goal)));
        final View visits = page(rewards, VisitBasedLoyaltyDetailsFragment.class);
        waitUntil(() -> context.getString(R.string.levelup_rewards_remaining_steps, 9L)
                .equals(text(visits, R.id.levelup_rewards_remaining_steps)));
        final View items = page(rewards, ItemBasedLoyaltyDetailsFragment.class);
        // Ten salads earn the eleventh.
        waitUntil(() -> FormatUtils.format(context.getString(R.string.levelup_rewards_item_earn_free),
                "11th", "salad").equals(text(items, R.id.levelup_rewards_item_earn_free)));
        // The status campaign's levels, by spend and by visits, up to its last, gold.
        final ViewGroup spendLevels = page(rewards, SpendBasedStatusDetailsFragment.class)
                .findViewById(R.id.levelup_rewards_spend_based_status_steps_list_container);
        waitUntil(() -> spendLevels.getChildCount() > 0 && "Gold member".equals(text(spendLevels
                .getChildAt(spendLevels.getChildCount() - 1),
                R.id.levelup_rewards_spend_based_status_step_description)));
        final ViewGroup visitLevels = page(rewards, VisitBasedStatusDetailsFragment.class)
                .findViewById(R.id.levelup_rewards_visit_based_status_steps_list_container);
        waitUntil(() -> visitLevels.getChildCount() > 0 && "Gold member".equals(text(visitLevels
                .getChildAt(visitLevels.getChildCount() - 1),
                R.id.levelup_rewards_visit_based_status_step_description)));
    }

    @Test
    public void itemRewardsOfSevenSaladsShowOnCampaignProgress() {
        TestAccounts.signUpAndLogIn(context, "seven-salads@example.com", null);
        // Seven garden salads: seven of the ten items of the item campaign.
        TestOrders.placeCompletedOrder(context, 1002, 1002, 1002, 1002, 1002, 1002, 1002);

        final RewardsActivityV2 rewards = openCampaignProgress();
        // Reaching Visit rewards loads its neighbour, Item rewards, with the frame of seven items.
        page(rewards, VisitBasedLoyaltyDetailsFragment.class);
        final View items = page(rewards, ItemBasedLoyaltyDetailsFragment.class);
        waitUntil(() -> FormatUtils.format(context.getString(R.string.levelup_rewards_item_earn_free),
                "11th", "salad").equals(text(items, R.id.levelup_rewards_item_earn_free)));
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

    @Test
    public void merchantRewardsWashOutAPausedRewardsImage() {
        TestAccounts.signUpAndLogIn(context, "merchant-rewards@example.com", null);
        // Seven garden salads ($55.65) at the app's merchant earn its $5 reward.
        TestOrders.placeCompletedOrder(context, 1002, 1002, 1002, 1002, 1002, 1002, 1002);
        TestNavigation.placeDevice(42.3967, -71.1223);

        final RewardsActivity rewards = openRewards(context);
        final ListView list = page(rewards, MerchantRewardsFragment.class)
                .findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 1);
        assertEquals(imageFilter(R.color.levelup_merchant_reward_image_color_filter),
                image(list).getColorFilter());

        // Paused, the reward's image is washed out.
        row(list).findViewById(R.id.levelup_merchant_rewards_list_item_switch).performClick();
        waitUntil(() -> ((Reward) list.getItemAtPosition(0)).isPaused());
        assertEquals(imageFilter(R.color.levelup_merchant_reward_image_color_filter_paused),
                image(list).getColorFilter());
    }

    private PorterDuffColorFilter imageFilter(final int colorId) {
        return new PorterDuffColorFilter(ContextCompat.getColor(context, colorId),
                PorterDuff.Mode.SRC_ATOP);
    }

    /** @return the first row of the list, as its adapter binds it. */
    private static View row(final ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private static ImageView image(final ListView list) {
        return row(list).findViewById(R.id.levelup_merchant_rewards_list_item_image);
    }

    /**
     * Opens the rewards screen from the drawer of the home screen the launcher opens, once the
     * home screen has stored the app constants.
     */
    static RewardsActivity openRewards(final Context context) {
        final HomeActivity home = TestNavigation.openHome();
        TestNavigation.awaitAppConstants(context);
        return TestNavigation.openDrawerItem(RewardsActivity.class, home,
                R.id.levelup_navigation_item_rewards).get();
    }

    /**
     * Opens Campaign progress from the drawer of the home screen, as {@link #openRewards} does.
     */
    private RewardsActivityV2 openCampaignProgress() {
        final HomeActivity home = TestNavigation.openHome();
        TestNavigation.awaitAppConstants(context);
        return TestNavigation.openDrawerItem(RewardsActivityV2.class, home,
                R.id.levelup_navigation_item_rewards_v2).get();
    }

    /**
     * Turns the rewards pager to the page of a fragment class of rewards_fragment_classes.
     *
     * @return the page's view.
     */
    private View page(final FragmentActivity rewards, final Class<?> pageClass) {
        final int position = Arrays.asList(context.getResources()
                .getStringArray(R.array.rewards_fragment_classes)).indexOf(pageClass.getName());
        ((ViewPager) rewards.findViewById(R.id.pager)).setCurrentItem(position);
        final String tag = "android:switcher:" + R.id.pager + ":" + position;
        waitUntil(() -> null != rewards.getSupportFragmentManager().findFragmentByTag(tag)
                && null != rewards.getSupportFragmentManager().findFragmentByTag(tag).getView());
        return rewards.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(final View page, final int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
