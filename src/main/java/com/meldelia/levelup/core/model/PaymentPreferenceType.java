package com.meldelia.levelup.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The ways a user may pay; the API names them instant, monthly and preload.
 */
public enum PaymentPreferenceType {
    /**
     * Each purchase is billed at once.
     */
    @SerializedName("instant")
    INSTANT_BILLING,
    /**
     * Purchases are billed once a month.
     */
    @SerializedName("monthly")
    MONTHLY_BILLING,
    /**
     * Credit is bought ahead and spent.
     */
    @SerializedName("preload")
    PRELOAD
}
