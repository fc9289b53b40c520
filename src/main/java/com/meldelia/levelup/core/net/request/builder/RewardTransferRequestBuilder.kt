package com.meldelia.levelup.core.net.request.builder

import android.content.Context
import com.meldelia.levelup.core.model.RewardTransfer
import com.meldelia.levelup.core.net.ApiRequest
import com.meldelia.levelup.core.net.HttpMethod
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.request.factory.RequestFactory

/**
 * Builds requests transferring a reward to a recipient.
 */
class RewardTransferRequestBuilder(context: Context, requestConfig: RequestConfig?) :
        RequestFactory(context, requestConfig) {

    /**
     * @param transfer the transfer.
     * @return a request transferring the reward.
     */
    fun buildRequest(transfer: RewardTransfer): ApiRequest =
            newRequest(HttpMethod.POST, "reward_transfers", null,
                    wrapModel("reward_transfer", transfer))
}
