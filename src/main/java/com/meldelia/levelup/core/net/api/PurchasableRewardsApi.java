package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.PurchasableReward;

import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Endpoint for retrieving {@link PurchasableReward}s.
 */
public interface PurchasableRewardsApi {
    /**
     * Get a list of all the purchasable rewards for this app.
     **/
    @GET("v15/apps/{app_id}/purchasable_rewards")
    Observable<List<PurchasableReward>> allRewards(@Path("app_id") long appId);
}
