package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;

import e.c.s;

/**
 * Service for retrieving campaigns.
 */
public interface CampaignsApi {
    /**
     * Get details for an item-based loyalty campaign.
     **/
    @e.c.f_2(a = "v15/campaigns/{campaign_id}/raw_item_based_loyalty_v1")
    f.f_2<CampaignRepresentationItemBasedLoyaltyV1> itemBasedLoyalty(
            @s(a = "campaign_id") long campaignId);


    /**
     * Get details for a spend-based rewards campaign.
     **/
    @e.c.f_2(a = "v15/campaigns/{campaign_id}/raw_spend_based_loyalty_v1")
    f.f_2<CampaignRepresentationSpendBasedLoyaltyV1> spendBasedLoyalty(
            @s(a = "campaign_id") long campaignId);

    /**
     * Get details for a spend-based status campaign.
     **/
    @e.c.f_2(a = "v15/campaigns/{campaign_id}/raw_spend_based_status_v1")
    f.f_2<CampaignRepresentationSpendBasedStatusV1> spendBasedStatus(
            @s(a = "campaign_id") long campaignId);

    /**
     * Get details for a visit-based rewards campaign.
     **/
    @e.c.f_2(a = "v15/campaigns/{campaign_id}/raw_visit_based_loyalty_v1")
    f.f_2<CampaignRepresentationVisitBasedLoyaltyV1> visitBasedLoyalty(
            @s(a = "campaign_id") long campaignId);

    /**
     * Get details for a visit-based status campaign.
     **/
    @e.c.f_2(a = "v15/campaigns/{campaign_id}/raw_visit_based_status_v1")
    f.f_2<CampaignRepresentationVisitBasedStatusV1> visitBasedStatus(
            @s(a = "campaign_id") long campaignId);
}
