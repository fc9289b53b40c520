package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds requests for a permissions request.
 */
public class PermissionsRequestFactory extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public PermissionsRequestFactory(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * @param requestId the id of the permissions request.
     * @return a request for that permissions request of the user.
     */
    @NonNull
    public final ApiRequest newRequest(final long requestId) {
        return get(path("permissions_requests/%d", requestId));
    }
}
