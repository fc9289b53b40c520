/*
 * Stores each item-based loyalty representation a fetch emits as JSON in the campaign repository.
 * The key is the campaign ID given at construction plus the item-based type string.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.data.order.CampaignRepository;

final class ItemBasedLoyaltyCacher<T> implements rx.functions.Action1 {
    final long campaignId;
    final LoyaltyRepresentationUseCase useCase;

    ItemBasedLoyaltyCacher(LoyaltyRepresentationUseCase loyaltyRepresentationUseCase, long campaignId) {
        this.useCase = loyaltyRepresentationUseCase;
        this.campaignId = campaignId;
    }

    @Override
    public final void call(Object obj) {
        CampaignRepresentationItemBasedLoyaltyV1 campaignRepresentationItemBasedLoyaltyV1 = (CampaignRepresentationItemBasedLoyaltyV1) obj;
        CampaignRepository campaignRepository = this.useCase.repository;
        // Serializes with the use case's shared Gson, so the cached JSON follows that instance's
        // settings.
        String json = this.useCase.gson.toJson((Object) campaignRepresentationItemBasedLoyaltyV1);
        long id = this.campaignId;
        String type = CampaignRepresentationType.ITEM_BASED_LOYALTY_V1.toString();
        // Runs inside doOnNext before the result is wrapped. A failure here becomes a stream
        // error, which RequestTransformer turns into an Error result.
        campaignRepository.cacheRepresentation(json, id, type);
    }
}
