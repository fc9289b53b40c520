package com.meldelia.levelup.campaign.factory;

import com.meldelia.levelup.data.order.AppConstantsRepository;
import com.meldelia.levelup.data.order.CampaignRepository;

/** A combination of repositories for building callbacks. */
public final class RepositoryBundle {

    /**
     * Exposed directly to the callback builders.
     */
    public final AppConstantsRepository appConstantsRepository;

    /**
     * Exposed directly to the callback builders.
     */
    public final CampaignRepository campaignRepository;

    /**
     * Create a new {@link RepositoryBundle}.
     *
     * @param appConstantsRepository a repository for app constant data.
     * @param campaignsRepository a repository for campaign data.
     */
    public RepositoryBundle(final AppConstantsRepository appConstantsRepository,
                            final CampaignRepository campaignsRepository) {
        this.appConstantsRepository = appConstantsRepository;
        this.campaignRepository = campaignsRepository;
    }
}
