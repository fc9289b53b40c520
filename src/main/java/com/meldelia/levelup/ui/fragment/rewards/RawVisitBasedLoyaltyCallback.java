/*
 * Loader callback that loads the raw visit-based loyalty campaign for one campaign id and passes a
 * non-null result to the fragment's onRawVisitBasedLoyaltyLoaded hook. CampaignProgressFragment
 * creates it when its representations list includes this type and a loyalty campaign id is
 * configured.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.campaign.RawVisitBasedLoyaltyV1;
import com.meldelia.levelup.ui.loader.CampaignRepresentationLoader;

final class RawVisitBasedLoyaltyCallback implements LoaderManager.LoaderCallbacks<RawVisitBasedLoyaltyV1> {

    /**
     * The fragment that will receive the loaded campaign.
     */
    final CampaignProgressFragment fragment;

    /**
     * Campaign ID to be loaded.
     */
    final int campaignId;

    /**
     * @param fragmentToAssign the fragment that will receive the loaded campaign.
     */
    RawVisitBasedLoyaltyCallback(
            @NonNull
            final CampaignProgressFragment fragmentToAssign, final int rawVisitBasedCampaignId) {
        fragment = fragmentToAssign;
        campaignId = rawVisitBasedCampaignId;
    }

    @Override
    public final Loader<RawVisitBasedLoyaltyV1> onCreateLoader(final int id,
            @Nullable final Bundle args) {
        // The loader gets the fragment's context, the RawVisitBasedLoyaltyV1 class and the stored
        // campaign id; the id and args passed to this method are not used.
        return new CampaignRepresentationLoader<>(fragment.requireContext(),
                RawVisitBasedLoyaltyV1.class, campaignId);
    }

    @Override
    public final void onLoadFinished(@NonNull final Loader<RawVisitBasedLoyaltyV1> loader,
            @Nullable final RawVisitBasedLoyaltyV1 resource) {
        // A null result is dropped, so the hook only ever receives a loaded campaign.
        if (null != resource) {
            fragment.onRawVisitBasedLoyaltyLoaded(resource);
        }
    }

    @Override
    public final void onLoaderReset(@NonNull final Loader<RawVisitBasedLoyaltyV1> loader) {
        // No reference to the result is kept here, so a reset needs no cleanup.
        return;
    }
}
