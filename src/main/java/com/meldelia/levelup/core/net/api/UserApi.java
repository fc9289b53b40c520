package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.User;

import e.c.p;

/**
 * Endpoint for retrieving/manipulating user data.
 */
public interface UserApi {
    /**
     * Update the current user.
     **/
    @p(a = "v15/users")
    f.f_2<User> update(@e.c.a_2 User user);

    /**
     * Get the current user.
     **/
    @e.c.f_2(a = "v15/users")
    f.f_2<User> user();
}
