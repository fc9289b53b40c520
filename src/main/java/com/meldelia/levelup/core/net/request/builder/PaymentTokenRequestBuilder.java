package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds payment token requests.
 */
public class PaymentTokenRequestBuilder extends PaymentMethodRequestBuilder {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public PaymentTokenRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }
}
