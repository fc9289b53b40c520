/*
 * Stores each spend-based loyalty representation a fetch emits as JSON in the campaign repository.
 * The key is the campaign ID given at construction plus the spend-based type string.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.data.order.CampaignRepository;

final class SpendBasedLoyaltyCacher<T> implements rx.functions.Action1 {
    final long campaignId;
    final LoyaltyRepresentationUseCase useCase;

    SpendBasedLoyaltyCacher(LoyaltyRepresentationUseCase loyaltyRepresentationUseCase, long campaignId) {
        this.useCase = loyaltyRepresentationUseCase;
        this.campaignId = campaignId;
    }

    @Override
    public final void call(Object obj) {
        CampaignRepresentationSpendBasedLoyaltyV1 campaignRepresentationSpendBasedLoyaltyV1 = (CampaignRepresentationSpendBasedLoyaltyV1) obj;
        CampaignRepository campaignRepository = this.useCase.repository;
        // Uses the use case's shared Gson, so every cacher writes JSON with the same settings.
        String json = this.useCase.gson.toJson((Object) campaignRepresentationSpendBasedLoyaltyV1);
        long id = this.campaignId;
        String type = CampaignRepresentationType.SPEND_BASED_LOYALTY_V1.toString();
        // Called from doOnNext ahead of SpendBasedSuccessMapper. If storing throws, the item never
        // reaches the mapper, and RequestTransformer emits an Error result instead.
        campaignRepository.cacheRepresentation(json, id, type);
    }
}
