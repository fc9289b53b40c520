package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Loyalty;

/**
 * Creates {@link Loyalty}s from JSON; the API wraps one as {"loyalty": {...}}.
 */
public final class LoyaltyJsonFactory extends GsonModelFactory<Loyalty> {

    /**
     * Create a new {@link LoyaltyJsonFactory}.
     */
    public LoyaltyJsonFactory() {
        super("loyalty", Loyalty.class, true);
    }
}
