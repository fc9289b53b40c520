package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for the images of rewards.
 */
public class ImageUrlRequest extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public ImageUrlRequest(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param rewardId the reward id.
     * @return a request for the image of the reward.
     */
    @NonNull
    public final ApiRequest build(@NonNull final String rewardId) {
        return newRequest(HttpMethod.GET, path("rewards/%s/image", rewardId), imageQuery(null, null), null);
    }
}
