package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

import java.util.Map;

/**
 * Builds reward requests.
 */
public class RewardRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public RewardRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param merchantId the merchant id, or {@code null}.
     * @param location the location of the user, or {@code null}.
     * @return a request for the rewards of the user.
     */
    @NonNull
    public final ApiRequest buildRefreshRequest(@Nullable final Long merchantId,
            @Nullable final android.location.Location location) {
        final Map<String, String> query = locationQuery(location);
        if (null != merchantId) {
            query.put("merchant_id", Long.toString(merchantId));
        }
        return newRequest(HttpMethod.GET, "rewards", query, null);
    }

    /**
     * @param merchantId the merchant id, or {@code null}.
     * @param rewardId the reward id.
     * @param paused true to pause the reward, false to resume it.
     * @return a request pausing or resuming the reward.
     */
    @NonNull
    public final ApiRequest buildPauseRequest(@Nullable final Long merchantId,
            @NonNull final String rewardId, final boolean paused) {
        final JsonObject reward = new JsonObject();
        reward.addProperty("paused", paused);
        return newRequest(HttpMethod.PUT, path("rewards/%s", rewardId), null, wrap("reward", reward));
    }
}
