/*
 * Holds the campaign ID and representation type that RequestTransformer reads to pick a loyalty
 * fetch. A null campaign ID makes it emit Loading instead of fetching.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

/**
 * Request to get a campaign's loyalty representation.
 */
public final class CampaignRepresentationRequest {

    final Long campaignId;

    final CampaignRepresentationType representationType;

    public CampaignRepresentationRequest(final Long campaignId,
                                         final CampaignRepresentationType representationType) {
        this.campaignId = campaignId;
        this.representationType = representationType;
    }

}
