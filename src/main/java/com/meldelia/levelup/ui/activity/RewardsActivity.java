/*
 * Shows the user's rewards as swipeable tabs and refreshes the loyalty data those tabs read.
 * onCreate builds a ViewPager whose pages come from fragment class names in a resource array, and
 * mirrors it with action bar tabs, each selection driving the other. On first creation it also
 * refreshes the visit-based loyalty campaign. onStart loads app constants through a loader, then
 * refreshes the merchant's loyalty record and asks RewardsActivityV2 to load the campaign details.
 * Each refresh runs in a LevelUpWorkerFragment given a content URI and a selection on the matching
 * id.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.util.FormatUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.net.request.factory.CampaignUserStateRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.storage.provider.CampaignV15Provider;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;
import com.meldelia.levelup.core.storage.provider.UserStateColumns;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.CampaignV15RefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.callback.UserStateRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;
import com.meldelia.levelup.ui.campaign.IdGenerator;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/** Shows the user information about their rewards. */
public class RewardsActivity extends BaseNavigationActivity implements ActionBar.TabListener {

    /**
     * Drawn once when the class loads and shared by every instance, so each start asks the loader
     * manager for the same loader.
     */
    private static final int loaderId = IdGenerator.nextId();
    /**
     * Kept as a field so that onTabSelected can move the pager.
     */
    ViewPager pager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_rewards);
        setTitle(R.string.levelup_title_rewards);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        final RewardsPagerAdapter pagerAdapter
                = new RewardsPagerAdapter(getSupportFragmentManager(), this);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public final void onPageSelected(final int position) {
                // Swiping pages keeps the selected tab in step; onTabSelected handles the other
                // direction.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        final String tabBarFont
                = getResources().getString(R.string.levelup_font_tabbar);

        // One tab per fragment class. titles is read with the same index, so the titles array
        // needs at least as many entries as the classes array.
        for (int i = 0; i < pagerAdapter.fragmentClasses.length; i++) {
            final ActionBar.Tab tab = actionBar.newTab();
            tab.setText(pagerAdapter.titles[i]);
            tab.setTabListener(this);

            // An empty font resource keeps the default tab view. Otherwise a TextView in the
            // action bar tab style shows the title in that font, centered vertically and
            // ellipsized at the end.
            if (!tabBarFont.isEmpty()) {
                final TextView tabTextView = new TextView(
                        this, null, R.attr.actionBarTabTextStyle);

                tabTextView.setText(pagerAdapter.titles[i]);
                tabTextView.setEllipsize(TextUtils.TruncateAt.END);
                final LinearLayout.LayoutParams params
                        = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = android.view.Gravity.CENTER_VERTICAL;
                tabTextView.setLayoutParams(params);

                CalligraphyUtils.applyFontToTextView(this, tabTextView, tabBarFont);

                tab.setCustomView(tabTextView);
            }

            actionBar.addTab(tab);
        }

        // Runs only on first creation; a recreated activity, for example after rotation, skips
        // this refresh.
        if (savedInstanceState == null) {
            refreshVisitBasedLoyaltyCampaign(this);
        }
    }

    /**
     * Refreshes the visit-based loyalty campaign and the user's state in it, which the Visits page
     * reads; Campaign progress (RewardsActivityV2) shows that page too.
     */
    static void refreshVisitBasedLoyaltyCampaign(final FragmentActivity activity) {
        // The campaign id comes from an integer resource, and 0 turns both refreshes off. For id
        // 42, the campaign path is built from "%s/%d" with campaigns and 42 and stored under the
        // selection id = ? with argument 42. The user-state path adds user_state and is stored
        // under campaign_id = ? with 42.
        final long campaignId = activity.getResources().getInteger(
                R.integer.levelup_visit_based_loyalty_campaign_id);

        if (0L != campaignId) {
            // The factory is used only for its context and requestConfig fields. The request
            // itself is a GET against the v15 API.
            final AbstractRequestFactory requestBuilder = new CampaignRequestFactory(activity,
                    new RequestConfig());
            final LevelUpApiRequest campaignRefreshRequest = new LevelUpApiRequest(
                    requestBuilder.context, HttpMethod.GET, "v15",
                    FormatUtils.format("%s/%d", "campaigns", Long.valueOf(campaignId)),
                    null, null, requestBuilder.requestConfig);
            final CampaignV15RefreshCallback campaignRefreshCallback = new CampaignV15RefreshCallback(
                    campaignRefreshRequest,
                    CampaignV15RefreshCallback.class.getName());
            LevelUpWorkerFragment.showAllowingStateLoss(activity.getSupportFragmentManager(),
                    campaignRefreshRequest, campaignRefreshCallback,
                    CampaignV15Provider.getContentUri(activity),
                    String.format(Locale.US,
                            "%s = ?", "id"), new String[] {
                                Long.toString(campaignId)});

            final AbstractRequestFactory userStateRequestBuilder = new CampaignUserStateRequestFactory(
                    activity, new RequestConfig());
            final LevelUpApiRequest userStateRefreshRequest = new LevelUpApiRequest(
                    userStateRequestBuilder.context, HttpMethod.GET, "v15",
                    FormatUtils.format("%s/%d/%s", "campaigns", Long.valueOf(campaignId),
                            "user_state"),
                    null, null, userStateRequestBuilder.requestConfig);
            // The user-state callback also receives the campaign id, which the campaign callback
            // does not.
            final UserStateRefreshCallback userStateRefreshCallback = new UserStateRefreshCallback(
                    userStateRefreshRequest, UserStateRefreshCallback.class.getName(),
                    campaignId);
            LevelUpWorkerFragment.showAllowingStateLoss(activity.getSupportFragmentManager(),
                    userStateRefreshRequest, userStateRefreshCallback,
                    UserStateColumns.getContentUri(activity),
                    String.format(Locale.US,
                            "%s = ?", "campaign_id"), new String[] {
                                Long.toString(campaignId)});
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the loyalty data and the campaign representations are loaded
        // again each time the screen comes back.
        getSupportLoaderManager().initLoader(RewardsActivity.loaderId, null,
                new AppConstantsCallback(this) {

                    @Override
                    public final void onDisplayMerchantId(final int merchantId) {
                        // A merchant id of 0 skips the loyalty refresh. For merchant 17, the
                        // result is stored under the selection merchant_id = ? with argument 17.
                        if (0 != merchantId) {

                            final LoyaltyRequestFactory requestBuilder = new LoyaltyRequestFactory(
                                    RewardsActivity.this, new RequestConfig());
                            final ApiRequest request = requestBuilder
                                    .buildLoyaltyRequest(merchantId);

                            LevelUpWorkerFragment.showAllowingStateLoss(getSupportFragmentManager(),
                                    request, new LoyaltyRefreshCallback(request, LoyaltyRefreshCallback.class.getName()),
                                    LoyaltyContract.getContentUri(RewardsActivity.this),
                                    String.format(Locale.US, "%s = ?", "merchant_id"), new String[] {
                                            Long.toString(merchantId)});
                        }
                    }

                    @Override
                    public final void onConstantsLoaded(final AppConstants constants) {
                        // The campaign pages read the representations that Campaign progress
                        // loads, of the campaigns the app constants name.
                        if (null != constants.getCustomAttributes()) {
                            // Both loads run only when the constants carry custom attributes; when
                            // those are null, neither campaign page's data is requested.
                            RewardsActivityV2.loadLoyaltyCampaignDetails(RewardsActivity.this,
                                    constants.getCustomAttributes());
                            RewardsActivityV2.loadStatusCampaignDetails(RewardsActivity.this,
                                    constants.getCustomAttributes());
                        }
                    }
                });
    }

    @Override
    public final void onTabSelected(@NonNull final ActionBar.Tab tab, final android.support.v4.app.FragmentTransaction ft) {
        // Tab to pager: selecting a tab shows the page at the same position.
        pager.setCurrentItem(tab.getPosition());
    }

    /**
     * Nothing to do, since the pager only needs the newly selected position.
     */
    @Override
    public final void onTabUnselected(final ActionBar.Tab tab, final android.support.v4.app.FragmentTransaction ft) { }

    /**
     * Reselecting the current tab leaves the pager where it is.
     */
    @Override
    public final void onTabReselected(final ActionBar.Tab tab, final android.support.v4.app.FragmentTransaction ft) { }

    /**
     * {@link android.support.v4.app.FragmentPagerAdapter} for the rewards tabs. Mainly handles creation of
     * fragments.
     */
    static final class RewardsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private final Context context;

        final String[] fragmentClasses;

        final String[] titles;

        public RewardsPagerAdapter(final FragmentManager fm, final Context appContext) {
            super(fm);

            // Holds the application context rather than the activity, so the adapter does not keep
            // the activity alive.
            this.context = appContext.getApplicationContext();

            this.titles = this.context.getResources().getStringArray(
                    R.array.rewards_tab_titles);
            this.fragmentClasses = this.context.getResources().getStringArray(
                    R.array.rewards_fragment_classes);
        }

        @Override
        public final Fragment getItem(final int index) {
            // Creates the page by reflection from the class name at that index. Each name must be
            // a Fragment subclass with a public no-argument constructor.
            return Fragment.instantiate(context, fragmentClasses[index]);
        }

        @Override
        public final int getCount() {
            // The page count follows the class array, not the titles array.
            return fragmentClasses.length;
        }

        @Override
        public final CharSequence getPageTitle(final int position) {
            return titles[position];
        }
    }
}
