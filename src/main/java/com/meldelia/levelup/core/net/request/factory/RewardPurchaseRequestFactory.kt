package com.meldelia.levelup.core.net.request.factory

import android.content.Context
import com.meldelia.levelup.core.model.RewardPurchase
import com.meldelia.levelup.core.net.ApiRequest
import com.meldelia.levelup.core.net.HttpMethod
import com.meldelia.levelup.core.net.RequestConfig

/**
 * Builds requests purchasing a purchasable reward.
 */
class RewardPurchaseRequestFactory(context: Context, requestConfig: RequestConfig?) :
        RequestFactory(context, requestConfig) {

    /**
     * @param purchase the purchase.
     * @return a request purchasing the reward.
     */
    fun newPurchaseRequest(purchase: RewardPurchase): ApiRequest =
            newRequest(HttpMethod.POST, "reward_purchases", null,
                    wrapModel("reward_purchase", purchase))
}
