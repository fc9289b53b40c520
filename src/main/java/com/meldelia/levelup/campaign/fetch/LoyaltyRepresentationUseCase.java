package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.net.api.ApiGsonBuilder;
import com.meldelia.levelup.data.order.CampaignRepository;

/**
 * Use case for giving the views an object they can easily use to construct loyalty representations.
 */
public final class LoyaltyRepresentationUseCase {

    final CampaignRepository repository;

    /**
     * One serializer is built per use case and shared by the three cachers to turn results into
     * JSON.
     */
    final com.google.gson.Gson gson = ApiGsonBuilder.createGson().create();

    public LoyaltyRepresentationUseCase(final CampaignRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns a transformer that turns a stream of requests into a stream of results.
     */
    public final rx.Observable.Transformer<CampaignRepresentationRequest, LoyaltyRepresentationResult> loadLoyalty() {
        return new RequestTransformer(this);
    }
}
