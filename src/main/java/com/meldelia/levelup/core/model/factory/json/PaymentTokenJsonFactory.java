package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PaymentToken;

/**
 * Creates {@link PaymentToken}s from JSON; the API wraps one as {"payment_token": {...}}.
 */
public final class PaymentTokenJsonFactory extends GsonModelFactory<PaymentToken> {

    /**
     * Create a new {@link PaymentTokenJsonFactory}.
     */
    public PaymentTokenJsonFactory() {
        super("payment_token", PaymentToken.class, true);
    }
}
