/*
 * Declares a builder for registration lookups whose only constructor takes just a context and
 * supplies its own request configuration.
 */
package com.meldelia.levelup.core.net.request.builder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.RequestConfig;

/**
 * Builds registration lookups.
 */
public class RegistrationRequestBuilder extends AbstractRequestBuilder {

    /**
     * @param context the context.
     */
    public RegistrationRequestBuilder(@NonNull final Context context) {
        // A new default configuration is always passed here, so callers can neither choose one nor
        // pass null.
        super(context, new RequestConfig());
    }
}
