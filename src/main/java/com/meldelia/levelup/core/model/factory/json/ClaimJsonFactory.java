package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Claim;

/**
 * Creates {@link Claim}s from JSON; the API wraps one as {"claim": {...}}.
 */
public final class ClaimJsonFactory extends GsonModelFactory<Claim> {

    /**
     * Create a new {@link ClaimJsonFactory}.
     */
    public ClaimJsonFactory() {
        super("claim", Claim.class, true);
    }
}
