package com.meldelia.levelup.ui.campaign;

/**
 * An enum that encapsulates the different keys that describe different entry points to the payment
 * flow.
 */
public enum PaymentEntryPoint {
    /**
     * User selected a "add payment method" option.
     */
    ADD_PAYMENT_METHOD("add_payment_method");

    /**
     * The string value of the enum element.
     */
    private final String value;

    /**
     * Get the {@link PaymentEntryPoint} of the string value provided.
     *
     * @param value The {@code String} value of the {@link PaymentEntryPoint} you wish to receive.
     * @return {@link PaymentEntryPoint} the {@link PaymentEntryPoint} of the string provided or
     *         {@code null}.
     */
    public static PaymentEntryPoint fromValue(final String value) {
        // Matching ignores case. A null or unknown value matches nothing and yields null.
        for (final PaymentEntryPoint entryPoint : values()) {
            if (entryPoint.value.equalsIgnoreCase(value)) {
                return entryPoint;
            }
        }
        return null;
    }

    /**
     * @param value The string value for the {@link PaymentEntryPoint}.
     */
    private PaymentEntryPoint(final String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        // Returns the wire value, so fromValue(entryPoint.toString()) returns the same constant.
        return value;
    }
}
