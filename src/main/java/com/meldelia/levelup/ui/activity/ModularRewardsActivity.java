/*
 * Shows a two-tab rewards pager, with loyalty progress and status level pages, whose campaign ids
 * come from custom attributes of the app constants. onCreate wires the repositories and use cases
 * over one service factory. onStart fetches the constants on the computation scheduler while none
 * are held; ResultHandler stores them and calls setupPager, or shows a toast on error. setupPager
 * waits for both the loyalty and status loads and then installs the adapter and tab labels on the
 * main thread. All subscriptions live in one CompositeSubscription that onStop clears, while
 * appConstants stays on the instance so later starts go straight to setupPager.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.meldelia.levelup.campaign.fetch.ApiCredentials;
import com.meldelia.levelup.campaign.fetch.AppConstantsFetcher;
import com.meldelia.levelup.campaign.fetch.AppConstantsFetcher.FetchAction;
import com.meldelia.levelup.campaign.fetch.AppConstantsResult;
import com.meldelia.levelup.campaign.fetch.CampaignRepresentationParams;
import com.meldelia.levelup.campaign.fetch.CampaignRepresentationRequest;
import com.meldelia.levelup.campaign.fetch.CampaignStatusResult;
import com.meldelia.levelup.campaign.fetch.CampaignStatusTransformer;
import com.meldelia.levelup.campaign.fetch.LoyaltyRepresentationResult;
import com.meldelia.levelup.campaign.fetch.LoyaltyRepresentationUseCase;
import com.meldelia.levelup.campaign.factory.RepositoryBundle;
import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.net.NetDataSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.data.order.AppConstantsRepository;
import com.meldelia.levelup.data.order.CampaignRepository;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.CampaignRepresentations;
import com.meldelia.levelup.ui.fragment.rewards.ModularLoyaltyProgressFragment;
import com.meldelia.levelup.ui.fragment.rewards.ModularStatusLevelFragment;

import kotlin.Unit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;

/**
 * appConstants is null until the first successful fetch, and both campaign-id getters throw until
 * then, so nothing that builds pages or loads campaigns may run before ResultHandler stores it.
 */
public class ModularRewardsActivity extends BaseNavigationActivity {
    /** Companion object of this activity. */
    public static final Companion Companion = new Companion();
    /** Loads the loyalty campaign representation. */
    protected LoyaltyRepresentationUseCase loyaltyUseCase;
    /** Loads the {@link CampaignStatusResult}. */
    protected CampaignStatusTransformer statusUseCase;
    /** Fetches {@link AppConstants} so we can get the campaign ids. */
    protected AppConstantsFetcher appConstantsUseCase;
    /** Provides Rx scheduling. */
    private final SchedulerProvider schedulers = SchedulerProviderHolder.getProvider();
    /** Takes care of unsubscription from our observables. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** {@link AppConstants} loaded during startup. */
    /* package */ AppConstants appConstants;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_modular_rewards);
        setTitle(R.string.levelup_title_modular_rewards);

        final Context context = this;
        // A single service factory backs both repositories, and the loyalty and status use cases
        // share one CampaignRepository.
        final ServiceFactory serviceFactory = ServiceFactories.createServiceFactory(
                context,
                new NetDataSource(context, new RequestConfig()));
        final RepositoryBundle bundle = new RepositoryBundle(
                new AppConstantsRepository(serviceFactory),
                new CampaignRepository(context, serviceFactory));
        appConstantsUseCase = new AppConstantsFetcher(bundle.appConstantsRepository);
        loyaltyUseCase = new LoyaltyRepresentationUseCase(bundle.campaignRepository);
        statusUseCase = new CampaignStatusTransformer(bundle.campaignRepository);
    }

    @Override
    public void onStart() {
        super.onStart();
        // appConstants survives stop and start on the same instance, so only the first start, or a
        // start after a failed fetch, goes to the network. A recreated activity begins with null
        // and fetches again.
        if (appConstants == null) {
            final Context context = this;
            final ApiCredentials apiCreds = new ApiCredentials(
                    AccountUtils.getAccountId(context),
                    RequestUtils.getApiKey(context));

            // The credentials go through FetchAction as a one-item stream. Work runs on the
            // computation scheduler and results are observed on the main thread, so ResultHandler
            // can touch views. Adding the subscription lets onStop drop a result that arrives
            // after the activity stopped.
            subscriptions.add(Observable
                    .just(apiCreds)
                    .compose(new FetchAction(appConstantsUseCase))
                    .subscribeOn(schedulers.computation())
                    .observeOn(schedulers.mainThread())
                    .subscribe(new ResultHandler(this)));
            // Pager setup is deferred to ResultHandler, which calls setupPager once the constants
            // are stored.
            return;
        }
        setupPager();
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() unsubscribes everything but leaves the composite usable for the next onStart.
        // unsubscribe() would instead make every later add unsubscribe at once.
        subscriptions.clear();

    }


    /* package */ final void setupPager() {
        // zip emits only after each source has emitted one item, so the pager is built only when
        // both loads have produced a result; UnitCombiner throws both results away. Both
        // observables are created eagerly here, so a missing campaign id throws while this method
        // runs, not inside the stream.
        subscriptions.add(
                Observable.zip(
                    createLoyaltyObservable(),
                    createStatusObservable(),
                    new UnitCombiner()
        ).observeOn(schedulers.mainThread())
        .subscribeOn(schedulers.computation())
        .subscribe(new Action1() {
            @Override
            public final void call(final Object n) {
                // Views come through findCachedViewById, so repeated lookups of the pager and tab
                // layout hit the cache.
                final ViewPager viewPager =
                        (ViewPager) findCachedViewById(R.id.levelup_modular_rewards_viewpager);
                final FragmentManager fragment = getSupportFragmentManager();
                // A new adapter is set on every call, and setupPager runs on each start once
                // constants are held, so the pages are rebuilt each time.
                viewPager.setAdapter(new RewardsPagerAdapter(fragment));

                ((TabLayout) findCachedViewById(R.id.levelup_modular_rewards_tab_layout))
                        .setupWithViewPager((ViewPager)findCachedViewById(R.id.levelup_modular_rewards_viewpager));
                // Tabs made by setupWithViewPager follow adapter order: index 0 is loyalty and
                // index 1 is status, matching createPageFragment. The null checks cover a tab that
                // is not there.
                TabLayout.Tab loyaltyTab = ((TabLayout)findCachedViewById(R.id.levelup_modular_rewards_tab_layout)).getTabAt(0);
                if (loyaltyTab != null) {
                    loyaltyTab.setText(R.string.levelup_title_rewards_tab_loyalty);
                }
                TabLayout.Tab statusTab = ((TabLayout)findCachedViewById(R.id.levelup_modular_rewards_tab_layout)).getTabAt(1);
                if (statusTab != null) {
                    statusTab.setText(R.string.levelup_title_rewards_tab_status);
                }

            }
        }));
    }

    private Observable<LoyaltyRepresentationResult> createLoyaltyObservable() {
        // Throws IllegalStateException if the constants or the loyalty_campaign_id attribute are
        // missing; the long is boxed for the request.
        final Long campaignId = getLoyaltyCampaignId();
        final CampaignRepresentationType representationType = CampaignRepresentations.getLoyaltyCampaignRepresentation(this);
        final CampaignRepresentationRequest action = new CampaignRepresentationRequest(campaignId,representationType);
        final Observable<CampaignRepresentationRequest> source = Observable.just(action);

        // The loyalty use case's transformer turns the one request into a
        // LoyaltyRepresentationResult stream, observed on the main thread.
        final Observable<LoyaltyRepresentationResult> resultObservable =
                source
                        .compose(loyaltyUseCase.loadLoyalty())
                        .subscribeOn(schedulers.computation())
                        .observeOn(schedulers.mainThread());

        return resultObservable;
    }


    private Observable<CampaignStatusResult> createStatusObservable() {
        // Same shape as the loyalty stream, but it uses the status campaign id, the status
        // representation type and the status transformer.
        final Long campaignId = getStatusCampaignId();
        final CampaignRepresentationType representationType = CampaignRepresentations.getStatusCampaignRepresentation(this);
        final CampaignRepresentationParams action = new CampaignRepresentationParams(campaignId, representationType);
        final Observable<CampaignRepresentationParams> source = Observable.just(action);

        final Observable<CampaignStatusResult> resultObservable = source.compose(statusUseCase.getTransformer()).subscribeOn(schedulers.computation()).observeOn(schedulers.mainThread());

        return resultObservable;

    }

    /**
     * Adapter to handle swiping between two main tabs in the rewards screen
     */
    public final class RewardsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {


        /**
         * Create a new RewardsPagerAdapter.
         *
         * @param fm the fragment manager.
         */
        public RewardsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Fixed at two pages; this must match the cases in createPageFragment, because any
            // other position throws there.
            return 2;
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only when it needs a fresh fragment for a
            // position, so each call builds a new page.
            return createPageFragment(position);
        }
    }

    /**
     * Creates the page fragment for a given position in the viewpager.
     *
     * @param position Which view pager position we should create this fragment for.
     * @return Fragment that represents the requested position.
     *
     * @throws IllegalStateException if this method is called with a position other than 0 or 1.
     */
    protected final Fragment createPageFragment(int position) {
        switch (position) {

            case 0:
                return createLoyaltyProgressFragment();
            case 1:
                return createStatusLevelFragment();
            default:
                throw new IllegalStateException("Unexpected Pager size");
        }
    }

    /**
     * Gets the status level fragment.
     *
     * @return a new status level fragment.
     */
    protected Fragment createStatusLevelFragment() {
        // The new Bundle goes to the fragment's own setter together with the status campaign id
        // only.
        final Bundle arg = new Bundle();
        ModularStatusLevelFragment fragment = new ModularStatusLevelFragment();
        fragment.setCampaignId(arg, getStatusCampaignId());
        return fragment;
    }

    /**
     * Gets the loyalty fragment.
     *
     * @return a new loyalty progress fragment.
     */
    protected Fragment createLoyaltyProgressFragment() {
        final Bundle arg = new Bundle();
        ModularLoyaltyProgressFragment fragment = new ModularLoyaltyProgressFragment();
        // The loyalty page receives both the loyalty and the status campaign ids.
        fragment.populateArguments(arg, getLoyaltyCampaignId(), getStatusCampaignId());
        return fragment;
    }

    /**
     * @return the campaign id that is associated with the loyalty program.
     *
     * @throws IllegalStateException if the app constants, their custom attributes or the id are
     * missing.
     */
    protected final long getLoyaltyCampaignId() {
        // Reads the field once into a local. For example, a loyalty_campaign_id attribute of "42"
        // returns 42L. Missing constants, a missing attribute map or a missing key all reach the
        // same exception, and a non-numeric value throws NumberFormatException from parseLong.
        final AppConstants ac = appConstants;
        if (ac != null) {
            final Map<String, String> attrs = ac.getCustomAttributes();
            if (attrs != null) {
                final String campaignId = attrs.get("loyalty_campaign_id");
                if (campaignId != null) {
                    return Long.parseLong(campaignId);
                }
            }
        }
        throw new IllegalStateException("AppConstants can't be null here");
    }

    /**
     * @return the campaign id that is associated with the status program.
     *
     * @throws IllegalStateException if the app constants, their custom attributes or the id are
     * missing.
     */
    protected final long getStatusCampaignId() {
        final AppConstants ac = appConstants;
        if (ac != null) {
            final Map<String, String> attrs = ac.getCustomAttributes();
            if (attrs != null) {
                // Same lookup as getLoyaltyCampaignId, but using the status attribute key.
                final String campaignId = attrs.get("status_campaign_id");
                if (campaignId != null) {
                    // Same parsing rules as the loyalty id: a value such as "7" gives 7L, and a
                    // non-numeric value throws NumberFormatException.
                    return Long.parseLong(campaignId);
                }
            }
        }
        throw new IllegalStateException("AppConstants can't be null here");
    }

    /** Zips the loyalty and status results into {@link Unit}. */
    private static final class UnitCombiner implements Func2<LoyaltyRepresentationResult,CampaignStatusResult,Unit> {

        @Override
        public Unit call(LoyaltyRepresentationResult t1, CampaignStatusResult t2) {
            // Returns the shared Unit instance; the zip only needs a signal that both results
            // arrived.
            return Unit.INSTANCE;
        }
    }

    /**
     * Handles when an {@link AppConstantsFetcher} returns a result.
     */
    private static final class ResultHandler implements Action1 {
        /**
         * Kept so the handler can write the fetched constants back into the activity and start the
         * pager.
         */
        final ModularRewardsActivity rewardsActivity;
        ResultHandler(ModularRewardsActivity rewardsActivity) {
            this.rewardsActivity = rewardsActivity;
        }

        @Override
        public final void call(final Object o) {
            // The raw Action1 receives each item as Object; the cast relies on FetchAction
            // emitting AppConstantsResult values.
            final AppConstantsResult result = (AppConstantsResult) o;
            final ModularRewardsActivity activity = rewardsActivity;

            if (result instanceof AppConstantsResult.Success) {
                // The constants are stored before setupPager because the campaign-id getters read
                // this field. Results that are neither Success nor Error are ignored.
                activity.appConstants = ((AppConstantsResult.Success) result).appConstants;
                activity.setupPager();
            } else if (result instanceof AppConstantsResult.Error) {
                // On error only a toast is shown; appConstants stays null, so the next onStart
                // tries the fetch again.
                Toast.makeText(activity,((AppConstantsResult.Error) result).error, Toast.LENGTH_LONG).show();

            }

        }
    }


    /**
     * Raw map from boxed view ids to views, created lazily on first lookup.
     */
    private HashMap viewCache;

    // Replacement for findViewById with caching
    public View findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        // A null from findViewById is stored too, but get then returns null again, so a view that
        // is not there is looked up on every call.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /** Companion object of {@link ModularRewardsActivity}. */
    public static final class Companion {
        /**
         * Private constructor, so the static Companion field is the only instance.
         */
        private Companion() {
        }
    }


}
