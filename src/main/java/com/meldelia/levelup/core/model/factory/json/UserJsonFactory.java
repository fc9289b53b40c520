package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.User;

/**
 * Creates {@link User}s from JSON; the API wraps one as {"user": {...}}.
 */
public final class UserJsonFactory extends GsonModelFactory<User> {

    /**
     * Create a new {@link UserJsonFactory}.
     */
    public UserJsonFactory() {
        super("user", User.class, true);
    }
}
