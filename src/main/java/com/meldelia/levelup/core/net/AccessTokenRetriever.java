package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Provides the stored access token, like a {@link NetDataSource} with the default
 * {@link RequestConfig}.
 */
public class AccessTokenRetriever extends NetDataSource {

    /**
     * @param context the context.
     */
    public AccessTokenRetriever(@NonNull final Context context) {
        super(context, new RequestConfig());
    }
}
