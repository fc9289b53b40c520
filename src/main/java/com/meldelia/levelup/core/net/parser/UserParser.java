package com.meldelia.levelup.core.net.parser;

import com.meldelia.levelup.core.model.User;

/**
 * Parses a {@link User}.
 */
public final class UserParser extends GsonResponseParser<User> {

    /**
     * Creates the parser.
     */
    public UserParser() {
        super(User.class);
    }
}
