package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;

/**
 * Creates {@link PaymentOptionsSummary}s from JSON; the API wraps one as {"payment_options_summary": {...}}.
 */
public final class PaymentOptionsSummaryJsonFactory extends GsonModelFactory<PaymentOptionsSummary> {

    /**
     * Create a new {@link PaymentOptionsSummaryJsonFactory}.
     */
    public PaymentOptionsSummaryJsonFactory() {
        super("payment_options_summary", PaymentOptionsSummary.class, true);
    }
}
