package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

/**
 * Base of the request builders.
 */
public class AbstractRequestBuilder extends RequestFactory {

    /**
     * @param context the context.
     * @param requestConfig the request configuration, or {@code null} to send no access token.
     */
    public AbstractRequestBuilder(@NonNull final Context context, @Nullable final RequestConfig requestConfig) {
        super(context, requestConfig);
    }
}
