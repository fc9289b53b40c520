package com.meldelia.levelup.ui.campaign

import android.content.Context
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationType
import com.meldelia.levelup.ui.R

/**
 * Provides access to the campaign representation information.
 */
object CampaignRepresentations {

    /**
     * Gets the loyalty campaign representation.
     *
     * @param context the context used to load the representation type.
     */
    @JvmStatic
    fun getLoyaltyCampaignRepresentation(context: Context): CampaignRepresentationType =
            CampaignRepresentationType.valueOf(context
                    .getString(R.string.levelup_loyalty_campaign_representation)
                    .uppercase())

    /**
     * Gets the status campaign representation.
     *
     * @param context the context used to load the representation type.
     */
    @JvmStatic
    fun getStatusCampaignRepresentation(context: Context): CampaignRepresentationType =
            CampaignRepresentationType.valueOf(context
                    .getString(R.string.levelup_status_campaign_representation)
                    .uppercase())
}
