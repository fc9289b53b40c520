package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Creates {@link CreditCard}s from JSON; the API wraps one as {"credit_card": {...}}.
 */
public final class CreditCardJsonFactory extends GsonModelFactory<CreditCard> {

    /**
     * Create a new {@link CreditCardJsonFactory}.
     */
    public CreditCardJsonFactory() {
        super("credit_card", CreditCard.class, true);
    }
}
