package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests claiming the assimilation campaign with a loyalty number.
 */
public class AssimilationRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public AssimilationRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param campaignId the campaign id.
     * @param loyaltyNumber the loyalty number to claim the campaign with.
     * @return a request claiming the campaign.
     */
    @NonNull
    public final ApiRequest newAssimilationRequest(final long campaignId, @NonNull final String loyaltyNumber) {
        final JsonObject claim = new JsonObject();
        claim.addProperty("code", loyaltyNumber);
        return newRequest(HttpMethod.POST, path("campaigns/%d/claims", campaignId), null,
                wrap("claim", claim));
    }
}
