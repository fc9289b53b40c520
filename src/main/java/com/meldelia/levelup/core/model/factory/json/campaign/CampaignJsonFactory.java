package com.meldelia.levelup.core.model.factory.json.campaign;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Creates {@link Campaign}s from JSON; the API wraps one as {"campaign": {...}}.
 */
public final class CampaignJsonFactory extends GsonModelFactory<Campaign> {

    /**
     * Create a new {@link CampaignJsonFactory}.
     */
    public CampaignJsonFactory() {
        super("campaign", Campaign.class, true);
    }
}
