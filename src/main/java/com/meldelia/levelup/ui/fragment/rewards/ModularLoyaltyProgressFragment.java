/*
 * Shows a loyalty campaign's progress and the user's current status once both have loaded.
 * onViewCreated picks a loader for the configured loyalty type and a repository call for the
 * configured status type. Each stream stores its result in one of the package-private campaign
 * fields through a setter action. The two streams are zipped, and StatusSheetAction then runs on
 * the main thread, filling the views from those fields through findCachedView and installing the
 * reward sheet. onDestroyView drops the subscription and empties the view cache.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.core.net.NetDataSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.order.CampaignRepository;
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CampaignRepresentations;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.CampaignRepresentationLoader;
import com.meldelia.levelup.ui.view.ProgressDecimalAware;

import java.util.HashMap;

/**
 * Shows a reward-type-agnostic progress view of the user's status and progress towards a merchant
 * reward or multi-goal status.
 */
public class ModularLoyaltyProgressFragment extends AbstractContentFragment {

    public static final Companion companion = new Companion((byte) 0);
    /**
     * Both keys are built by ExtraKeys and scoped to this class. populateArguments writes them,
     * and getLoyaltyId and getStatusId read them.
     */
    private static final String LOYALTY_ID_ARG = ExtraKeys.argumentKey(ModularLoyaltyProgressFragment.class, "loyaltyId");
    private static final String STATUS_ID_ARG = ExtraKeys.argumentKey(ModularLoyaltyProgressFragment.class, "statusId");

    /**
     * Rebuilt in each onViewCreated from a service factory over a network data source.
     */
    protected CampaignRepository campaignsRepository;

                         /**
                          * Filled by the setter actions in doOnNext, upstream of the switch to the
                          * main thread, and read later by the text and progress getters. Each
                          * stays null until its stream emits, and the getters treat null as not
                          * yet loaded. In this code, only the fields matching the configured
                          * campaign types are set.
                          */
                         CampaignRepresentationItemBasedLoyaltyV1 itemBasedLoyalty;
                         CampaignRepresentationSpendBasedLoyaltyV1 spendBasedLoyalty;
                         CampaignRepresentationSpendBasedStatusV1 spendBasedStatus;
                         CampaignRepresentationVisitBasedLoyaltyV1 visitBasedLoyalty;
                         CampaignRepresentationVisitBasedStatusV1 visitBasedStatus;
    /**
     * Maps a view id to its view. findCachedView creates it lazily, and onDestroyView empties it.
     */
    private                 HashMap viewCache;

    private final SchedulerProvider schedulers = SchedulerProviderHolder.getProvider();
    /**
     * Holds the zipped load subscription while the view exists.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Must run after the loyalty field is set and while the view exists, since each cast assumes
     * the layout's widget type. The fraction is computed once and shared by both progress widgets.
     */
    protected void updateProgressViews() {
        View view;
        view = findCachedView(R.id.levelup_modular_loyalty_progress);
        ((TextView) view).setText(getProgressText());

        view = findCachedView(R.id.levelup_modular_loyalty_spend_earn);
        ((TextView) view).setText(getSpendEarnText());

        float progressDecimal = getProgressFraction();
        view = findCachedView(R.id.levelup_loyalty_progress);
        ((ProgressDecimalAware) view).setProgressDecimal(progressDecimal);

        view = findCachedView(R.id.levelup_modular_loyalty_progress_bar);
        ((ProgressBar) view).setProgress((int) (progressDecimal * 100.0f));
    }

    /**
     * Throws only when no arguments were set at all. If arguments exist without this key,
     * Bundle.getLong yields 0.
     */
    private long getLoyaltyId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong(LOYALTY_ID_ARG);
        }
        throw new IllegalStateException("Missing loyalty Campaign");
    }

    private long getStatusId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong(STATUS_ID_ARG);
        }
        throw new IllegalStateException("Missing status Campaign");
    }

    /**
     * A null id leaves its key unset, so the matching getter later reads 0. Existing values under
     * the same keys are overwritten.
     */
    public final void populateArguments(Bundle bundle, Long loyaltyId, Long statusId) {
        if (loyaltyId != null) {
            bundle.putLong(LOYALTY_ID_ARG, loyaltyId.longValue());
        }

        if (statusId != null) {
            bundle.putLong(STATUS_ID_ARG, statusId.longValue());
        }

        setArguments(bundle);
    }

    public ModularLoyaltyProgressFragment() {
        super();
    }

    /**
     * Static entry point that StatusSheetAction uses to reveal the content once the views are
     * filled.
     */
    public static final void showContent(ModularLoyaltyProgressFragment fragment) {
        fragment.setContentShown(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment machinery adds the returned view
        // itself.
        return inflater.inflate(R.layout.levelup_fragment_modular_loyalty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        // The repository and its network-backed service factory are rebuilt each time the view is
        // created.
        ServiceFactory dataSource = ServiceFactories.createServiceFactory(context, new NetDataSource(requireContext(), new RequestConfig()));
        campaignsRepository = new CampaignRepository(requireContext(), dataSource);

        final rx.subscriptions.CompositeSubscription subscription = subscriptions;
        rx.Observable loyaltyObservable;
        // Unknown loyalty or status types throw here, before anything is subscribed. Each loyalty
        // branch binds a loader for the campaign class and stores the emitted campaign in the
        // matching field via doOnNext.
        switch (getLoyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                loyaltyObservable = (LoaderBinder.bindLoader(new CampaignRepresentationLoader<CampaignRepresentationItemBasedLoyaltyV1>(campaignsRepository.appContext, CampaignRepresentationItemBasedLoyaltyV1.class, getLoyaltyId())))
                        .doOnNext(new ItemLoyaltySetter<CampaignRepresentationItemBasedLoyaltyV1>(this));
                break;
            case SPEND_BASED_LOYALTY_V1:
                loyaltyObservable = (LoaderBinder.bindLoader(new CampaignRepresentationLoader<CampaignRepresentationSpendBasedLoyaltyV1>(campaignsRepository.appContext, CampaignRepresentationSpendBasedLoyaltyV1.class, getLoyaltyId())))
                        .doOnNext(new SpendLoyaltySetter<CampaignRepresentationSpendBasedLoyaltyV1>(this));
                break;
            case VISIT_BASED_LOYALTY_V1:
                loyaltyObservable = (LoaderBinder.bindLoader(new CampaignRepresentationLoader<CampaignRepresentationVisitBasedLoyaltyV1>(campaignsRepository.appContext, CampaignRepresentationVisitBasedLoyaltyV1.class, getLoyaltyId())))
                        .doOnNext(new VisitLoyaltySetter<CampaignRepresentationVisitBasedLoyaltyV1>(this));
                break;
            default:
                throw new IllegalStateException("Unknown loyalty campaign type: " + getLoyaltyCampaignType());
        }

        rx.Observable statusObservable;
        switch (getStatusCampaignType()) {
            case SPEND_BASED_STATUS_V1:
                // The status branches call the repository directly rather than binding a loader,
                // and then store their result the same way.
                statusObservable = (campaignsRepository.loadSpendBasedStatus(getStatusId())).doOnNext(new SpendStatusSetter<CampaignRepresentationSpendBasedStatusV1>(this));
                break;
            case VISIT_BASED_STATUS_V1:
                statusObservable = (campaignsRepository.loadVisitBasedStatus(getStatusId())).doOnNext(new VisitStatusSetter<CampaignRepresentationVisitBasedStatusV1>(this));
                break;
            default:
                throw new IllegalStateException("Unknown status campaign type: " + getStatusCampaignType());
        }

        // zip emits only after each stream has emitted once, so StatusSheetAction runs after both
        // setters have run; if either stream completes without emitting, nothing is shown. Work is
        // subscribed on the computation scheduler, and results are delivered on the main thread,
        // where the views are touched.
        subscription.add(rx.Observable.zip(loyaltyObservable, statusObservable, (rx.functions.Func2) UnitCombiner.INSTANCE).subscribeOn(schedulers.computation()).observeOn(schedulers.mainThread()).subscribe(new StatusSheetAction<Object>(this)));
    }

    /**
     * Returns progress over requirement, so 3 of 10 items gives 0.3, and a campaign not yet loaded
     * gives 0. The float cast keeps the fraction when both operands are whole numbers.
     */
    protected final float getProgressFraction() {
        switch (getLoyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                return itemBasedLoyalty != null ?
                        itemBasedLoyalty.getProgressItemCount() / ((float) itemBasedLoyalty.getRequiredItemCount()) : 0.0f;
            case SPEND_BASED_LOYALTY_V1:
                return spendBasedLoyalty != null ?
                        spendBasedLoyalty.getProgressAmount().getAmount() / ((float) spendBasedLoyalty.getRequiredSpendAmount().getAmount()) : 0.0f;
            case VISIT_BASED_LOYALTY_V1:
                return visitBasedLoyalty != null ?
                        visitBasedLoyalty.getProgressVisitCount() / ((float) visitBasedLoyalty.getRequiredVisitCount()) : 0.0f;
        }
        throw new IllegalStateException("Unknown loyalty campaign type: " + getLoyaltyCampaignType());
    }

    /**
     * Both text getters dispatch on the configured loyalty type and return null while that
     * campaign is not loaded.
     */
    protected final String getProgressText() {
        switch (getLoyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                return getItemProgressText();
            case SPEND_BASED_LOYALTY_V1:
                return getSpendProgressText();
            case VISIT_BASED_LOYALTY_V1:
                return getVisitProgressText();
        }
        throw new IllegalStateException("Unknown loyalty campaign type: " + getLoyaltyCampaignType());
    }

    protected final String getSpendEarnText() {
        switch (getLoyaltyCampaignType()) {
            case ITEM_BASED_LOYALTY_V1:
                return getItemSpendEarnText();
            case SPEND_BASED_LOYALTY_V1:
                return getSpendSpendEarnText();
            case VISIT_BASED_LOYALTY_V1:
                return getVisitSpendEarnText();
        }
        throw new IllegalStateException("Unknown loyalty campaign type: " + getLoyaltyCampaignType());
    }

    private String getItemProgressText() {
        if (itemBasedLoyalty != null) {

            // Reports the count still needed next to the reward title: required 10 and progress 7
            // gives "3".
            String string = getString(R.string.levelup_loyalty_progress_item_based_format, itemBasedLoyalty.getRewardTitle(),
                    String.valueOf(itemBasedLoyalty.getRequiredItemCount() - itemBasedLoyalty.getProgressItemCount()));
            if (string != null) {
                return string;
            }
        }
        return null;
    }

    private String getVisitProgressText() {
        if (visitBasedLoyalty != null) {
            // Clamped at zero, so required 10 and progress 12 shows "0" rather than "-2".
            String string = this.getString(R.string.levelup_loyalty_progress_visit_based_format, String.valueOf(Math.max(0, visitBasedLoyalty
                    .getRequiredVisitCount() - visitBasedLoyalty.getProgressVisitCount())));
            if (string != null) {
                return string;
            }
        }
        return null;
    }

    private String getSpendProgressText() {
        if (spendBasedLoyalty != null) {
            // The remaining amount, required minus progress, is wrapped in a MonetaryValue and
            // formatted with the currency symbol for the current context.
            String string = this.getString(R.string.levelup_loyalty_progress_spend_based_format,
                    new MonetaryValue(
                            spendBasedLoyalty.getRequiredSpendAmount().getAmount() - spendBasedLoyalty.getProgressAmount().getAmount())
                            .getFormattedAmountWithCurrencySymbol(this.requireContext()));
            if (string != null) {
                return string;
            }
        }
        return null;
    }

    private String getItemSpendEarnText() {
        if (itemBasedLoyalty != null) {
            // Shows the required item count together with the campaign's plural item noun.
            String string = this.getString(R.string.levelup_loyalty_item_based_spend_earn_format,
                    String.valueOf(itemBasedLoyalty.getRequiredItemCount()), itemBasedLoyalty.getRequiredItemPlural());
            if (string != null) {
                return string;
            }
        }
        return null;
    }

    private String getSpendSpendEarnText() {
        if (spendBasedLoyalty != null) {
            // Both the required spend and the earn amount go through the cent-stripped currency
            // formatter.
            String string =
                    this.getString(R.string.levelup_loyalty_spend_based_spend_earn_format,
                            spendBasedLoyalty.getRequiredSpendAmount().getFormattedCentStrippedAmountWithCurrencySymbol(this.requireContext()),
                            spendBasedLoyalty.getEarnAmount().getFormattedCentStrippedAmountWithCurrencySymbol(this.requireContext()));
            if (string != null) {
                return string;
            }
        }
        return null;
    }

    private String getVisitSpendEarnText() {
        if (visitBasedLoyalty != null) {
            String string =
                    this.getString(R.string.levelup_loyalty_visit_based_spend_earn_format, String.valueOf(visitBasedLoyalty.getRequiredVisitCount()),
                            visitBasedLoyalty.getEarnAmount().getFormattedCentStrippedAmountWithCurrencySymbol(this.requireContext()));
            if (string != null) {
                return string;
            }
        }
        return null;
    }

    /**
     * The type comes from app configuration through CampaignRepresentations, not from the
     * arguments. requireContext throws if the fragment is not attached.
     */
    private CampaignRepresentationType getLoyaltyCampaignType() {
        Context context = requireContext();
        return CampaignRepresentations.getLoyaltyCampaignRepresentation(context);
    }

    /**
     * Package-private so that StatusSheetAction can dispatch on the status type.
     */
    final CampaignRepresentationType getStatusCampaignType() {
        Context context = requireContext();
        return CampaignRepresentations.getStatusCampaignRepresentation(context);
    }


    /**
     * Looks each id up once and then reuses the result. While there is no view, it returns null
     * without caching anything. An id the layout lacks is stored as null and is looked up again on
     * the next call. Entries point into the current view hierarchy, so the cache has to be cleared
     * when that hierarchy is destroyed.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Does nothing if no lookup has created the cache yet.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscription, so a load still in flight never touches the destroyed views.
        // onViewCreated resubscribes to this same holder.
        subscriptions.clear();
        // Emptying the cache keeps a recreated view from being handed widgets of the old
        // hierarchy.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        /**
         * Ignores its argument and delegates to the private constructor.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
