package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for campaigns and the images of their goals.
 */
public class ResourceRequestFactory extends RequestBuilder {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public ResourceRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param campaignId the campaign id.
     * @return a request for the campaign.
     */
    @NonNull
    public final ApiRequest newCampaignRequest(final long campaignId) {
        return get(path("campaigns/%d", campaignId));
    }

    /**
     * @param goalEndpoint the path of the goals, e.g. {@code spend_based_goals}.
     * @param goalId the goal id.
     * @return a request for the image of the goal.
     */
    @NonNull
    public final ApiRequest createRequest(@NonNull final String goalEndpoint, final long goalId) {
        return newRequest(HttpMethod.GET, path("%s/%d/image", goalEndpoint, goalId), imageQuery(null, null), null);
    }
}
