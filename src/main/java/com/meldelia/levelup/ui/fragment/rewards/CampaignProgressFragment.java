/*
 * Drives the loading of a user's loyalty progress for a rewards screen and hands each result to
 * overridable hooks. onStart first loads the app constants. Their custom attributes give the
 * loyalty and status campaign ids, and a string array resource lists which campaign
 * representations to load, each mapped to its own loader id and callback class. Separately, when a
 * merchant id is reported, a Loyalty loader is restarted for it, and any potential credit is
 * passed to the abstract onPotentialCreditLoaded. Subclasses override only the hooks for the
 * representations they show; the rest do nothing.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.ItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

import java.util.Map;

/**
 * Base class for fragments that display the user's progress towards loyalty rewards.
 */
public abstract class CampaignProgressFragment extends AbstractContentFragment {

    /**
     * Loader ids are taken from IdGenerator once, when the class loads, so each loader kind keeps
     * the same id on every onStart, and initLoader can find the existing loader again.
     */
    private static final int constantsLoaderId = IdGenerator.nextId();

    private static final int itemBasedLoaderId =
            IdGenerator.nextId();

    private static final int loyaltyLoaderId = IdGenerator.nextId();

    private static final int rawSpendBasedLoyaltyLoaderId =
            IdGenerator.nextId();

    private static final int rawSpendBasedStatusLoaderId =
            IdGenerator.nextId();

    private static final int rawVisitBasedLoyaltyLoaderId =
            IdGenerator.nextId();


    private static final int rawVisitBasedStatusLoaderId =
            IdGenerator.nextId();

    /**
     * @param potentialCredit the potential credit loaded from the user's loyalty.
     */
    protected abstract void onPotentialCreditLoaded(@NonNull final MonetaryValue potentialCredit);

    /**
     * @param campaign the {@link RawSpendBasedLoyaltyV1} loaded.
     */
    protected void onRawSpendBasedLoyaltyLoaded(
            @SuppressWarnings("unused") @NonNull final RawSpendBasedLoyaltyV1 campaign) {
    }

    /**
     * @param campaign the {@link RawVisitBasedLoyaltyV1} loaded.
     */
    protected void onRawVisitBasedLoyaltyLoaded(
            @SuppressWarnings("unused") @NonNull final RawVisitBasedLoyaltyV1 campaign) {
    }

    /**
     * @param campaign the {@link RawSpendBasedStatusV1} loaded.
     */
    protected void onRawSpendBasedStatusLoaded(
            @SuppressWarnings("unused") @NonNull final RawSpendBasedStatusV1 campaign) {
    }

    /**
     * @param campaign the {@link RawVisitBasedStatusV1} loaded.
     */
    protected void onRawVisitBasedStatusLoaded(
            @SuppressWarnings("unused") @NonNull final RawVisitBasedStatusV1 campaign) {
    }

    /**
     * @param campaign the {@link ItemBasedLoyaltyV1} loaded.
     */
    protected void onItemBasedLoyaltyLoaded(
            @SuppressWarnings("unused") @NonNull final ItemBasedLoyaltyV1 campaign) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses a loader that already has this id, so a later onStart reconnects to
        // the constants load instead of starting another one.
        getLoaderManager()
                .initLoader(constantsLoaderId, null, new AppConstantsCallback(requireContext()) {

                    @Override
                    public final void onConstantsLoaded(@NonNull final AppConstants constants) {
                        final String[] campaignTypesToLoad =
                                getResources().getStringArray(
                                        R.array.levelup_rewards_campaign_representations);
                        final Map<String, String> customAttributes =
                                constants.getCustomAttributes();
                        // Without custom attributes there is no campaign id to use, so no campaign
                        // loader starts.
                        if (null == customAttributes) {
                            return;
                        }
                        final Integer loyaltyId;
                        // The value is parsed with Integer.valueOf: "42" gives 42, a non-numeric
                        // value throws NumberFormatException, and a missing key leaves the id
                        // null.
                        if (null != customAttributes.get("loyalty_campaign_id")) { //$NON-NLS-1$
                            loyaltyId =
                                    Integer.valueOf(customAttributes
                                            .get("loyalty_campaign_id")); //$NON-NLS-1$
                        } else {
                            loyaltyId = null;
                        }

                        final Integer statusId;
                        if (null != customAttributes.get("status_campaign_id")) { //$NON-NLS-1$
                            statusId =
                                    Integer.valueOf(customAttributes
                                            .get("status_campaign_id")); //$NON-NLS-1$
                        } else {
                            statusId = null;
                        }

                        // Example: representations ["raw_visit_based_loyalty_v1",
                        // "raw_spend_based_status_v1"] with loyalty_campaign_id "7" and no
                        // status_campaign_id start only the visit-based loyalty loader, for
                        // campaign 7; the status entry is skipped because statusId is null.
                        for (final String representationType : campaignTypesToLoad) {
                            switch (representationType) {
                                // Unknown representation names fall to default and are skipped;
                                // putting default first does not change matching, because a string
                                // switch picks the case by value.
                                default:
                                    continue;
                                case "item_based_loyalty_v1": //$NON-NLS-1$
                                    // Loyalty representations read loyaltyId and status
                                    // representations read statusId; each case binds its own fixed
                                    // loader id, so listing the same type twice only reuses the
                                    // first loader.
                                    if (null != loyaltyId) {
                                        final int campaignIdToLoad = loyaltyId.intValue();
                                        getLoaderManager().initLoader(itemBasedLoaderId, null,
                                                new ItemBasedLoyaltyCallback(CampaignProgressFragment.this, campaignIdToLoad));
                                    }
                                    break;
                                case "raw_spend_based_loyalty_v1": //$NON-NLS-1$
                                    if (null != loyaltyId) {
                                        final int campaignIdToLoad = loyaltyId.intValue();
                                        getLoaderManager().initLoader(rawSpendBasedLoyaltyLoaderId, null,
                                                new RawSpendBasedLoyaltyCallback(CampaignProgressFragment.this, campaignIdToLoad));
                                    }
                                    break;
                                case "raw_visit_based_loyalty_v1": //$NON-NLS-1$
                                    if (null != loyaltyId) {
                                        final int campaignIdToLoad = loyaltyId.intValue();
                                        getLoaderManager().initLoader(rawVisitBasedLoyaltyLoaderId, null,
                                                new RawVisitBasedLoyaltyCallback(CampaignProgressFragment.this, campaignIdToLoad));
                                    }
                                    break;
                                case "raw_spend_based_status_v1": //$NON-NLS-1$
                                    if (null != statusId) {
                                        final int campaignIdToLoad = statusId.intValue();
                                        getLoaderManager().initLoader(rawSpendBasedStatusLoaderId, null,
                                                new RawSpendBasedStatusCallback(CampaignProgressFragment.this, campaignIdToLoad));
                                    }
                                    break;
                                case "raw_visit_based_status_v1": //$NON-NLS-1$
                                    if (null != statusId) {
                                        final int campaignIdToLoad = statusId.intValue();
                                        getLoaderManager().initLoader(rawVisitBasedStatusLoaderId, null,
                                                new RawVisitBasedStatusCallback(CampaignProgressFragment.this, campaignIdToLoad));
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public final void onDisplayMerchantId(final int merchantId) {
                        // This call restarts the loyalty loader, so a changed merchant id replaces
                        // the earlier load instead of reusing its result.
                        getLoaderManager().restartLoader(loyaltyLoaderId, null,
                                new LoyaltyLoaderCallback(merchantId));
                    }
                });
    }

    /**
     * Loads the Loyalty for one merchant and reports its potential credit to the fragment.
     */
    final class LoyaltyLoaderCallback implements LoaderManager.LoaderCallbacks<Loyalty> {

        private final int merchantId;

        /**
         * @param merchantId the merchant ID for which loyalty should be loaded.
         */
        LoyaltyLoaderCallback(final int merchantId) {
            super();
            this.merchantId = merchantId;
        }

        @Override
        public final Loader<Loyalty> onCreateLoader(final int id,
                @Nullable final Bundle args) {
            // The merchant id comes from the constructor, so restarting the loader with a new
            // callback is what switches merchants.
            return new LoyaltyLoader(requireContext(),
                    merchantId);
        }

        @Override
        public final void onLoadFinished(@NonNull final Loader<Loyalty> loader, @Nullable final Loyalty loyalty) {
            // A null loyalty, or a null potential credit, ends here without calling
            // onPotentialCreditLoaded.
            if (null == loyalty) {
                return;
            }

            final MonetaryValue potentialCredit = loyalty.getPotentialCredit();

            if (null != potentialCredit) {
                onPotentialCreditLoaded(potentialCredit);
            }
        }

        @Override
        public final void onLoaderReset(@NonNull final Loader<Loyalty> loader) {
            // Nothing from the loaded Loyalty is kept here, so there is nothing to release.
            return;
        }
    }
}
