package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.AccessToken;

/**
 * Provides an {@link com.meldelia.levelup.core.model.AccessToken} or {@code null} if there isn't one.
 */
public interface AccessTokenProvider {
    /**
     * Get the current access token.  Return {@code null} if it does not exist.
     *
     * @return the access token
     */
    AccessToken accessToken();
}
