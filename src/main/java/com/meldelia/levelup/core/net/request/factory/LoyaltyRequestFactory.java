package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds loyalty requests.
 */
public class LoyaltyRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public LoyaltyRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param merchantId the merchant id.
     * @return a request for the loyalty of the user at the merchant.
     */
    @NonNull
    public final ApiRequest buildLoyaltyRequest(final long merchantId) {
        return get(path("merchants/%d/loyalty", merchantId));
    }
}
