/*
 * Stores each visit-based loyalty representation a fetch emits as JSON in the campaign repository.
 * The key is the campaign ID given at construction plus the visit-based type string.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.data.order.CampaignRepository;

final class VisitBasedLoyaltyCacher<T> implements rx.functions.Action1 {
    final long campaignId;
    final LoyaltyRepresentationUseCase useCase;

    VisitBasedLoyaltyCacher(LoyaltyRepresentationUseCase loyaltyRepresentationUseCase, long campaignId) {
        this.useCase = loyaltyRepresentationUseCase;
        this.campaignId = campaignId;
    }

    @Override
    public final void call(Object obj) {
        CampaignRepresentationVisitBasedLoyaltyV1 campaignRepresentationVisitBasedLoyaltyV1 = (CampaignRepresentationVisitBasedLoyaltyV1) obj;
        CampaignRepository campaignRepository = this.useCase.repository;
        // Serializes with the Gson instance owned by the use case, matching the other cachers'
        // output format.
        String json = this.useCase.gson.toJson((Object) campaignRepresentationVisitBasedLoyaltyV1);
        long id = this.campaignId;
        String type = CampaignRepresentationType.VISIT_BASED_LOYALTY_V1.toString();
        // Runs per emitted item inside doOnNext, before VisitBasedSuccessMapper. An exception here
        // ends that inner stream, and RequestTransformer converts it into an Error result.
        campaignRepository.cacheRepresentation(json, id, type);
    }
}
