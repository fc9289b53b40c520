package com.meldelia.levelup.core.model.campaign

/**
 * A representation of a campaign.
 */
interface CampaignRepresentation {

    /**
     * The kind of representation.
     */
    val type: CampaignRepresentationType
}
