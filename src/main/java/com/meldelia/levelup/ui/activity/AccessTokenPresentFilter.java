package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.AccessToken;

import f.c.f_2;

/**
 * A filter predicate which determines an access token exists.
 */

final class AccessTokenPresentFilter implements f_2 {

    private AccessTokenPresentFilter() {
        // empty constructor
    }

    static final f_2 INSTANCE = new AccessTokenPresentFilter();

    /**
     * @param accessToken the access token to test for existence.
     * @return {@code true} if {@code accessToken} is not {@code null}, otherwise {@code false}.
     */
    @Override
    public Object a(final Object accessToken) {
        // Returns a Boolean boxed as Object; it is the same test as AccessTokenNonNullFilter.
        return (AccessToken) accessToken != null;
    }
}
