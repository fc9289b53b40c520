/*
 * Shows a tabbed rewards screen whose pages are fragments named in a resource array, and keeps the
 * action bar tabs and the ViewPager in step in both directions. On first creation it calls
 * RewardsActivity.refreshVisitBasedLoyaltyCampaign and requests app constants, and each request
 * runs inside a LevelUpWorkerFragment with a parcelable callback. On every creation it attaches a
 * loader that reports app constants. When that loader reports a display merchant id,
 * refreshLoyalty requests that merchant's loyalty. When constants with custom attributes arrive,
 * campaign details are requested for each configured loyalty and status representation.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.VersionedApiRequest;
import com.meldelia.levelup.core.net.request.factory.ConstantsRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.RequestBuilder;
import com.meldelia.levelup.core.net.request.factory.ResourceRequestFactory;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.core.storage.provider.LoyaltyContract;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.CampaignDetailsRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class RewardsActivityV2 extends BaseNavigationActivity implements android.support.v7.app.ActionBar.TabListener {
    /**
     * Static and set once per class load, so a recreated activity passes the same id to initLoader
     * and gets back the loader it already has.
     */
    private static final int loaderId = IdGenerator.nextId();
    private ViewPager pager;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.levelup_activity_rewards);
        setTitle(R.string.levelup_title_rewards);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);
        // The adapter keeps the application context rather than this activity, so it does not hold
        // the activity it is created in.
        RewardsPagerAdapter rewardsPagerAdapter = new RewardsPagerAdapter(getSupportFragmentManager(), this);
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(rewardsPagerAdapter);
        // Swiping pages moves the selected tab, and onTabSelected moves the pager, so either
        // control keeps the other in step.
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int i) {
                actionBar.setSelectedNavigationItem(i);
            }
        });
        // An empty font name leaves the stock tab text in place; any other value gets a custom
        // TextView with that font.
        String tabBarFont = getResources().getString(R.string.levelup_font_tabbar);
        // One tab per fragment class, with titles read at the same index, so the titles array
        // needs at least as many entries as the fragment class array or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < rewardsPagerAdapter.fragmentClasses.length; i++) {
            android.support.v7.app.ActionBar.Tab tab = actionBar.newTab();
            tab.setText(rewardsPagerAdapter.titles[i]);
            tab.setTabListener(this);
            if (!tabBarFont.isEmpty()) {
                // The actionBarTabTextStyle attribute styles the custom view like stock tab text,
                // and END ellipsizing cuts long titles with a trailing ellipsis.
                TextView textView = new TextView(this, null, R.attr.actionBarTabTextStyle);
                textView.setText(rewardsPagerAdapter.titles[i]);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = android.view.Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(layoutParams);
                CalligraphyUtils.applyFontToTextView(this, textView, tabBarFont);
                tab.setCustomView(textView);
            }
            actionBar.addTab(tab);
        }
        // Requests start only on first creation. After a rotation or restore the worker fragments
        // come back from saved state, so starting them again would duplicate them. The loader is
        // attached on every creation, as initLoader reuses an existing one.
        if (bundle == null) {
            // The Visits page reads the campaign and user state that the Rewards screen refreshes.
            RewardsActivity.refreshVisitBasedLoyaltyCampaign(this);
            // The constants request is built for this app's API key and the signed-in account id,
            // which is narrowed to int here.
            ApiRequest request = new ConstantsRequestBuilder(this, new RequestConfig()).build(RequestUtils.getApiKey(this), (int) AccountUtils.getAccountId(this));
            AppConstantsRefreshCallback appConstantsRefreshCallback = new AppConstantsRefreshCallback(request, AppConstantsRefreshCallback.class.getName());
            LevelUpWorkerFragment.show(getSupportFragmentManager(), request, appConstantsRefreshCallback, AppConstantsColumns.getContentUri(getApplicationContext()), null, null);
        }
            // onDisplayMerchantId starts a loyalty refresh for that merchant, and
            // onConstantsLoaded starts campaign detail loads; constants with null custom
            // attributes start nothing.
            getSupportLoaderManager().initLoader(loaderId, null, new AppConstantsCallback(this) {
                @Override
                public final void onDisplayMerchantId(int merchantId) {
                    refreshLoyalty(RewardsActivityV2.this, merchantId);
                }

                @Override
                public final void onConstantsLoaded(AppConstants appConstants) {
                    if (appConstants.getCustomAttributes() != null) {
                        loadLoyaltyCampaignDetails(RewardsActivityV2.this, appConstants.getCustomAttributes());
                        loadStatusCampaignDetails(RewardsActivityV2.this, appConstants.getCustomAttributes());
                    }
                }
            });
    }

    @Override
    public final void onTabSelected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
        this.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) { }

    @Override
    public final void onTabReselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) { }

    /**
     * Requests "campaigns/<id>/<representation>" with GET on API version v15. The request factory
     * is used only for its context and request config. For example, campaign 42 with
     * item_based_loyalty_v1 requests campaigns/42/item_based_loyalty_v1 under the tag "<callback
     * class>_42_item_based_loyalty_v1", so each campaign and representation pair gets its own tag.
     */
    private static void loadCampaignDetails(FragmentActivity activity, long campaignId, String representation) {
        RequestBuilder requestBuilder = new ResourceRequestFactory(activity, new RequestConfig());
        VersionedApiRequest request = new VersionedApiRequest(requestBuilder.context, HttpMethod.GET, "v15",
                FormatUtils.format("campaigns/%d/%s", Long.valueOf(campaignId), representation), null, null,
                requestBuilder.requestConfig);
        String tag = FormatUtils.format("%s_%s_%s", CampaignDetailsRefreshCallback.class.getName(),
                Long.valueOf(campaignId), representation);
        CampaignDetailsRefreshCallback callback = new CampaignDetailsRefreshCallback(request, tag, campaignId, representation);
        LevelUpWorkerFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), request, callback);
    }

    static void loadLoyaltyCampaignDetails(FragmentActivity activity, Map<String, String> customAttributes) {
        // A missing key gives a null id, and the loop then loads nothing; a value that is not a
        // number makes Integer.valueOf throw NumberFormatException.
        Integer campaignId = customAttributes.get("loyalty_campaign_id") != null ? Integer.valueOf(customAttributes.get("loyalty_campaign_id")) : null;
        // Each supported representation configured for the app is loaded, as each rewards page
        // (CampaignProgressFragment) reads its own; without a campaign id nothing is loaded.
        for (String candidate : activity.getResources().getStringArray(R.array.levelup_rewards_campaign_representations)) {
            // Only these three loyalty representations are requested here, and any other array
            // entry is skipped. For example, the array {item_based_loyalty_v1,
            // raw_spend_based_status_v1} with both ids set gives one request here and one from
            // loadStatusCampaignDetails.
            if (campaignId != null && ("item_based_loyalty_v1".equals(candidate)
                    || "raw_spend_based_loyalty_v1".equals(candidate)
                    || "raw_visit_based_loyalty_v1".equals(candidate))) {
                loadCampaignDetails(activity, campaignId.intValue(), candidate);
            }
        }
    }

    static void loadStatusCampaignDetails(FragmentActivity activity, Map<String, String> customAttributes) {
        // Same parsing rules as the loyalty id, but read from the status_campaign_id attribute.
        Integer campaignId = customAttributes.get("status_campaign_id") != null ? Integer.valueOf(customAttributes.get("status_campaign_id")) : null;
        // Each supported status representation configured for the app is loaded.
        for (String candidate : activity.getResources().getStringArray(R.array.levelup_rewards_campaign_representations)) {
            if (campaignId != null && ("raw_spend_based_status_v1".equals(candidate)
                    || "raw_visit_based_status_v1".equals(candidate))) {
                loadCampaignDetails(activity, campaignId.intValue(), candidate);
            }
        }
    }

    /**
     * Every call uses the same tag, the callback's class name, whatever the merchant id is.
     */
    public static void refreshLoyalty(FragmentActivity activity, int merchantId) {
        ApiRequest request = new LoyaltyRequestBuilder(activity, new RequestConfig()).buildLoyaltyRequest(merchantId);
        NoNetworkErrorLoyaltyRefreshCallback noNetworkErrorLoyaltyRefreshCallback = new NoNetworkErrorLoyaltyRefreshCallback(request, NoNetworkErrorLoyaltyRefreshCallback.class.getName());
        LevelUpWorkerFragment.showAllowingStateLoss(activity.getSupportFragmentManager(), request, noNetworkErrorLoyaltyRefreshCallback);
    }

    /**
     * Loyalty refresh callback that never retries.
     */
    static final class NoNetworkErrorLoyaltyRefreshCallback extends AbstractRetryingRefreshCallback {
        /**
         * Used to rebuild the callback from a Parcel through the Parcel constructor below.
         */
        public static final Parcelable.Creator<NoNetworkErrorLoyaltyRefreshCallback> CREATOR = newCreator(NoNetworkErrorLoyaltyRefreshCallback.class);

        public NoNetworkErrorLoyaltyRefreshCallback(ApiRequest apiRequest, String str) {
            super(apiRequest, str);
        }

        public NoNetworkErrorLoyaltyRefreshCallback(Parcel parcel) {
            super(parcel);
        }

        @Override
        public final Parcelable parseResponse(Context context, ApiResponse apiResponse) throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            // A body that is not valid JSON throws JSONException from this constructor, and
            // nothing is written to the provider.
            Loyalty loyalty = new LoyaltyJsonFactory().from(new JSONObject(apiResponse.body));
            // The row is written with merchant_id as the key column, so a later response for the
            // same merchant updates that row.
            ProviderValuesUtils.updateOrInsert(context, LoyaltyContract.getContentUri(context), LoyaltyContract.toContentValues(loyalty), "merchant_id");
            return loyalty;
        }

        @Override
        public final boolean shouldShowError(android.support.v4.app.FragmentActivity activity, ApiResponse apiResponse, boolean z) {
            return false;
        }
    }

    /**
     * The package-private fragmentClasses and titles arrays are also read by onCreate to build one
     * tab per page.
     */
    static final class RewardsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        final String[] fragmentClasses;
        private final Context mContext;
        final String[] titles;

        public RewardsPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.mContext = context.getApplicationContext();
            this.titles = this.mContext.getResources().getStringArray(R.array.rewards_tab_titles);
            this.fragmentClasses = this.mContext.getResources().getStringArray(R.array.rewards_fragment_classes);
        }

        @Override
        public final Fragment getItem(int i) {
            // Each page is created by class name with no arguments, so every name in the array
            // must be a Fragment class that Fragment.instantiate can build, or it throws.
            return Fragment.instantiate(this.mContext, this.fragmentClasses[i]);
        }

        @Override
        public final int getCount() {
            // The page count comes from the fragment class array only; titles are indexed against
            // it.
            return this.fragmentClasses.length;
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            return this.titles[i];
        }
    }
}
