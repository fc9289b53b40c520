package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.AccessToken;

/**
 * Creates {@link AccessToken}s from JSON; the API wraps one as {"access_token": {...}}.
 */
public final class AccessTokenJsonFactory extends GsonModelFactory<AccessToken> {

    /**
     * Create a new {@link AccessTokenJsonFactory}.
     */
    public AccessTokenJsonFactory() {
        super("access_token", AccessToken.class, true);
    }
}
