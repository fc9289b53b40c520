package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.AccessToken;

import rx.functions.Func1;

/**
 * A filter predicate which determines if an access token exists.
 */
final class AccessTokenNonNullFilter implements Func1<AccessToken, Boolean> {

    private AccessTokenNonNullFilter() {
        // empty constructor
    }

    static final Func1<AccessToken, Boolean> INSTANCE = new AccessTokenNonNullFilter();

    /**
     * @param accessToken the access token to test for existence.
     * @return {@code true} if {@code accessToken} exists.
     */
    @Override
    public Boolean call(final AccessToken accessToken) {
        // Returns a Boolean boxed as Object; null tokens are dropped from the stream.
        return accessToken != null;
    }
}
