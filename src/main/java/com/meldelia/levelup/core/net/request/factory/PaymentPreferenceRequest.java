package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests updating the payment preference.
 */
public class PaymentPreferenceRequest extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public PaymentPreferenceRequest(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param preference the payment preference.
     * @return a request updating the payment preference of the user.
     */
    @NonNull
    public final ApiRequest newRequest(@NonNull final PaymentPreference preference) {
        return newRequest(HttpMethod.PUT, "payment_preference", null,
                wrapModel("payment_preference", preference));
    }
}
