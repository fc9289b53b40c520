package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds requests for the app constants.
 */
public class ConstantsRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public ConstantsRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param apiKey the API key of the app.
     * @param appId the app id.
     * @return a request for the constants of the app.
     */
    @NonNull
    public final ApiRequest build(@NonNull final String apiKey, final long appId) {
        final Map<String, String> query = new HashMap<>();
        query.put("api_key", apiKey);
        return newRequest(HttpMethod.GET, path("white_label_apps/%d", appId), query, null);
    }
}
