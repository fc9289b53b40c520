package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.AccessToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor to add headers for each request to the v15 API.
 */
final class HeaderInterceptor implements Interceptor {
    /**
     * The API key being used.
     */
    private final String apiKey;

    /**
     * The device model being used.
     */
    private final String deviceModel;

    /**
     * The access token provider.
     */
    private final AccessTokenProvider accessTokenProvider;

    /**
     * The user agent.
     */
    private final String userAgent;

    /**
     * @param theApiKey API key to include in headers.
     * @param theDeviceModel Device model to include in headers.
     * @param theAccessTokenProvider The access token provider used to populate the Authorization
     * header.
     * @param theUserAgent The user agent.
     */
    HeaderInterceptor(final String theApiKey,
                      final String theDeviceModel,
                      final AccessTokenProvider theAccessTokenProvider,
                      final String theUserAgent) {
        apiKey = theApiKey;
        deviceModel = theDeviceModel;
        accessTokenProvider = theAccessTokenProvider;
        userAgent = theUserAgent;
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request originalRequest = chain.request();

        // The original method and body are reapplied, so only the headers change. header()
        // replaces any existing value rather than adding a duplicate.
        final Request.Builder requestBuilder = originalRequest.newBuilder()
                .header("Accept", "application/json")
                .header("User-Agent", userAgent)
                .header("X-Device-Model", deviceModel)
                .header("X-LevelUp-API-Key", apiKey)
                .method(originalRequest.method(), originalRequest.body());

        final AccessToken token;
        // The token is fetched on every request, so a token refreshed between calls is picked up
        // without rebuilding the client.
        if (accessTokenProvider != null) {
            token = accessTokenProvider.accessToken();
        } else {
            token = null;
        }

        // A missing provider or a null token both leave the request without an Authorization
        // header.
        if (token != null) {
            requestBuilder.header("Authorization",
                    String.format("token %s", token.getAccessToken()));
        }

        final Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
