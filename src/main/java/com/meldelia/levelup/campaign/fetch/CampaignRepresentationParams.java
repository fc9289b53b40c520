package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType;

/** The parameters necessary for requesting the campaign representation. */
public final class CampaignRepresentationParams {

    /**
     * The identifier for the campaign to be fetched, or {@code null}.
     */
    final Long campaignIdentifier;

    /** The requested representation type. */
    final CampaignRepresentationType representation;

    /**
     * Create a new set of {@link CampaignRepresentationParams}.
     *
     * @param identifier see {@link #campaignIdentifier}.
     * @param representationType see {@link #representation}.
     */
    public CampaignRepresentationParams(final Long identifier,
                                        final CampaignRepresentationType representationType) {
        // The identifier may be null, as the field documents, so readers must handle a missing
        // campaign.
        campaignIdentifier = identifier;
        representation = representationType;
    }

}
