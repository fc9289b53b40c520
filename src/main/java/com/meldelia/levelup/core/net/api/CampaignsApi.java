package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;


/**
 * Service for retrieving campaigns.
 */
public interface CampaignsApi {
    /**
     * Get details for an item-based loyalty campaign.
     **/
    @GET("v15/campaigns/{campaign_id}/raw_item_based_loyalty_v1")
    Observable<CampaignRepresentationItemBasedLoyaltyV1> itemBasedLoyalty(
            @Path("campaign_id") long campaignId);


    /**
     * Get details for a spend-based rewards campaign.
     **/
    @GET("v15/campaigns/{campaign_id}/raw_spend_based_loyalty_v1")
    Observable<CampaignRepresentationSpendBasedLoyaltyV1> spendBasedLoyalty(
            @Path("campaign_id") long campaignId);

    /**
     * Get details for a spend-based status campaign.
     **/
    @GET("v15/campaigns/{campaign_id}/raw_spend_based_status_v1")
    Observable<CampaignRepresentationSpendBasedStatusV1> spendBasedStatus(
            @Path("campaign_id") long campaignId);

    /**
     * Get details for a visit-based rewards campaign.
     **/
    @GET("v15/campaigns/{campaign_id}/raw_visit_based_loyalty_v1")
    Observable<CampaignRepresentationVisitBasedLoyaltyV1> visitBasedLoyalty(
            @Path("campaign_id") long campaignId);

    /**
     * Get details for a visit-based status campaign.
     **/
    @GET("v15/campaigns/{campaign_id}/raw_visit_based_status_v1")
    Observable<CampaignRepresentationVisitBasedStatusV1> visitBasedStatus(
            @Path("campaign_id") long campaignId);
}
