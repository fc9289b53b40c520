package com.meldelia.levelup.core.model;

/**
 * The ways a user may pay.
 */
public enum PaymentPreferenceType {
    /**
     * Each purchase is billed at once.
     */
    INSTANT_BILLING,
    /**
     * Purchases are billed once a month.
     */
    MONTHLY_BILLING,
    /**
     * Credit is bought ahead and spent.
     */
    PRELOAD
}
