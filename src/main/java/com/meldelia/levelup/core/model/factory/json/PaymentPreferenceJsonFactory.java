package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PaymentPreference;

/**
 * Creates {@link PaymentPreference}s from JSON; the API wraps one as {"payment_preference": {...}}.
 */
public final class PaymentPreferenceJsonFactory extends GsonModelFactory<PaymentPreference> {

    /**
     * Create a new {@link PaymentPreferenceJsonFactory}.
     */
    public PaymentPreferenceJsonFactory() {
        super("payment_preference", PaymentPreference.class, true);
    }
}
