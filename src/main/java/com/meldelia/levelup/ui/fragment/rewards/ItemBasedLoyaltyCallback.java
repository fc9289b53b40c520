/*
 * Loader callback that loads the item-based loyalty campaign for one campaign id and passes a
 * non-null result to the fragment's onItemBasedLoyaltyLoaded hook. CampaignProgressFragment
 * creates it when its representations list includes the item-based type and a loyalty campaign id
 * is configured.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.campaign.ItemBasedLoyaltyV1;
import com.meldelia.levelup.ui.loader.CampaignRepresentationLoader;

final class ItemBasedLoyaltyCallback implements LoaderManager.LoaderCallbacks<ItemBasedLoyaltyV1> {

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
     * @param itemBasedCampaignId the campaign ID to be loaded.
     */
    ItemBasedLoyaltyCallback(
            @NonNull
            final CampaignProgressFragment fragmentToAssign, final int itemBasedCampaignId) {
        fragment = fragmentToAssign;
        campaignId = itemBasedCampaignId;
    }

    @Override
    public final Loader<ItemBasedLoyaltyV1> onCreateLoader(final int id,
            @Nullable final Bundle args) {
        // The loader gets the fragment's context, the ItemBasedLoyaltyV1 class and the stored
        // campaign id; the id and args passed to this method are not used.
        return new CampaignRepresentationLoader<>(fragment.requireContext(),
                ItemBasedLoyaltyV1.class, campaignId);
    }

    @Override
    public final void onLoadFinished(@NonNull final Loader<ItemBasedLoyaltyV1> loader,
            @Nullable final ItemBasedLoyaltyV1 resource) {
        // A null result is dropped, so the hook only ever receives a loaded campaign.
        if (null != resource) {
            fragment.onItemBasedLoyaltyLoaded(resource);
        }
    }

    @Override
    public final void onLoaderReset(@NonNull final Loader<ItemBasedLoyaltyV1> loader) {
        // No reference to the result is kept here, so a reset needs no cleanup.
        return;
    }
}
