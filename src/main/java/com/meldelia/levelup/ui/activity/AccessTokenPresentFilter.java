package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.AccessToken;

import rx.functions.Func1;

/**
 * A filter predicate which determines an access token exists.
 */

final class AccessTokenPresentFilter implements Func1<AccessToken, Boolean> {

    private AccessTokenPresentFilter() {
        // empty constructor
    }

    static final Func1<AccessToken, Boolean> INSTANCE = new AccessTokenPresentFilter();

    /**
     * @param accessToken the access token to test for existence.
     * @return {@code true} if {@code accessToken} is not {@code null}, otherwise {@code false}.
     */
    @Override
    public Boolean call(final AccessToken accessToken) {
        // Returns a Boolean boxed as Object; it is the same test as AccessTokenNonNullFilter.
        return accessToken != null;
    }
}
