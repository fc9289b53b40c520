package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.PurchasableReward;

import e.c.s;

import java.util.List;

/**
 * Endpoint for retrieving {@link PurchasableReward}s.
 */
public interface PurchasableRewardsApi {
    /**
     * Get a list of all the purchasable rewards for this app.
     **/
    @e.c.f_2(a = "v15/apps/{app_id}/purchasable_rewards")
    f.f_2<List<PurchasableReward>> allRewards(@s(a = "app_id") long appId);
}
