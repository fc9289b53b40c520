package com.meldelia.levelup.core.net.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

/**
 * The code of an error listed by the server (its {@code code} field).
 */
public enum ErrorReason {
    /**
     * The cart of an order is no longer valid.
     */
    CART_INVALID,
    /**
     * The user has no credit card.
     */
    NO_CREDIT_CARD,
    /**
     * The user has too many chargebacks.
     */
    EXCESSIVE_CHARGEBACKS,
    /**
     * The user has an unpaid bundle.
     */
    DELINQUENT_BUNDLE,
    /**
     * The user may only pay with a debit card.
     */
    DEBIT_CARD_ONLY;

    /**
     * @param code the code of an error.
     * @return the matching reason, or {@code null} if the code is unknown.
     */
    @Nullable
    public static ErrorReason fromCode(@NonNull final String code) {
        for (final ErrorReason reason : values()) {
            if (reason.toString().equals(code)) {
                return reason;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
