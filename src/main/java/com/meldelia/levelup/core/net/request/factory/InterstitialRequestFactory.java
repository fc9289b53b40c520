package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds interstitial requests.
 */
public class InterstitialRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public InterstitialRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param orderUuid the uuid of the order.
     * @return a request for the interstitial shown after the order.
     */
    @NonNull
    public final ApiRequest getInterstitialRequest(@NonNull final String orderUuid) {
        return get(path("orders/%s/interstitial", orderUuid));
    }
}
