package com.meldelia.levelup.core.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.net.api.AccessTokenProvider;

/**
 * Provides the stored {@link AccessToken} to the services of the web API (see
 * {@link com.meldelia.levelup.core.net.api.ServiceFactories}).
 */
public class NetDataSource implements AccessTokenProvider {

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * The request configuration.
     */
    @NonNull
    private final RequestConfig config;

    /**
     * @param context the context.
     * @param config the request configuration.
     */
    public NetDataSource(@NonNull final Context context, @NonNull final RequestConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    @Nullable
    @Override
    public AccessToken accessToken() {
        final String[] row = RequestUtils.getAccessTokenRow(context);
        if (null == row) {
            return null;
        }

        return new AccessToken(row[0], (null == row[1]) ? null : Long.valueOf(row[1]),
                (null == row[2]) ? null : Long.valueOf(row[2]));
    }
}
