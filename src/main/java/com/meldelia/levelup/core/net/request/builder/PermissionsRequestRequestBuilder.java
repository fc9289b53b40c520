package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

import java.util.Locale;

/**
 * Builds requests answering a permissions request.
 */
public class PermissionsRequestRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public PermissionsRequestRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param requestId the id of the permissions request.
     * @param state the new state.
     * @return a request setting the state of the permissions request.
     */
    @NonNull
    public final ApiRequest buildSubmitRequest(final long requestId,
            @NonNull final PermissionsRequest.State state) {
        final JsonObject request = new JsonObject();
        request.addProperty("state", state.toString().toLowerCase(Locale.US));
        return newRequest(HttpMethod.PUT, path("permissions_requests/%d", requestId), null,
                wrap("permissions_request", request));
    }
}
