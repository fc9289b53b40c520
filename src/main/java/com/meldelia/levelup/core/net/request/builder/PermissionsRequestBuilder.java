package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for the pending permissions requests.
 */
public class PermissionsRequestBuilder extends AbstractRequestBuilder {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public PermissionsRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @return a request for the pending permissions requests of the user.
     */
    @NonNull
    public final ApiRequest buildPermissionsRequest() {
        return get("permissions_requests");
    }
}
