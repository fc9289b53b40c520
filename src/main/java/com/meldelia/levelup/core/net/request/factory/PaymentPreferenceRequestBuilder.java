package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds payment preference requests.
 */
public class PaymentPreferenceRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public PaymentPreferenceRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @return a request for the payment preference of the user.
     */
    @NonNull
    public final ApiRequest buildGetRequest() {
        return get("payment_preference");
    }

    /**
     * @param preference the payment preference.
     * @return a request updating the payment preference of the user.
     */
    @NonNull
    public final ApiRequest buildUpdateRequest(@NonNull final PaymentPreference preference) {
        return newRequest(HttpMethod.PUT, "payment_preference", null,
                wrapModel("payment_preference", preference));
    }
}
