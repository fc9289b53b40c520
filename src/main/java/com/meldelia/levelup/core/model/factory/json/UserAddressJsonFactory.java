package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * Creates {@link UserAddress}s from JSON; the API wraps one as {"user_address": {...}}.
 */
public final class UserAddressJsonFactory extends GsonModelFactory<UserAddress> {

    /**
     * Create a new {@link UserAddressJsonFactory}.
     */
    public UserAddressJsonFactory() {
        super("user_address", UserAddress.class, true);
    }
}
