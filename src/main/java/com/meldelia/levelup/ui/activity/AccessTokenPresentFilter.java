package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.AccessToken;

import rx.functions.Func1;

/**
 * A filter predicate which determines an access token exists.
 */

final class AccessTokenPresentFilter implements Func1 {

    private AccessTokenPresentFilter() {
        // empty constructor
    }

    static final Func1 INSTANCE = new AccessTokenPresentFilter();

    /**
     * @param accessToken the access token to test for existence.
     * @return {@code true} if {@code accessToken} is not {@code null}, otherwise {@code false}.
     */
    @Override
    public Object call(final Object accessToken) {
        // Returns a Boolean boxed as Object; it is the same test as AccessTokenNonNullFilter.
        return (AccessToken) accessToken != null;
    }
}
