/*
 * Builds app requests via RequestFactory, always with its own configuration.
 */
package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds app requests.
 */
public class AppRequestBuilder extends AbstractRequestBuilder {

    /**
     * @param context the context.
     */
    public AppRequestBuilder(@NonNull final Context context) {
        // RequestConfig holds no state, so any instance works; non-null opts in to the access
        // token.
        super(context, new RequestConfig());
    }
}
