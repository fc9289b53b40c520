package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

/**
 * Builds gift card orders.
 */
public class GiftCardValueOrderRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public GiftCardValueOrderRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param order the gift card value order.
     * @return a request placing the order.
     */
    @NonNull
    public final ApiRequest buildOrderRequest(@NonNull final GiftCardValueOrder order) {
        return newRequest(HttpMethod.POST, "gift_card_value_orders", null,
                wrapModel("gift_card_value_order", order));
    }
}
