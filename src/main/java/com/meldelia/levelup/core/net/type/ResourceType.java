package com.meldelia.levelup.core.net.type;

/**
 * Enum for the various API Resource Types.
 */
public enum ResourceType {
    /**
     * API's credit_card type.
     */
    CREDIT_CARD("credit_card"),
    /**
     * The API's order type.
     */
    ORDER("order"),
    /**
     * A payment token.
     */
    PAYMENT_TOKEN("payment_token");
    /**
     * The lower-case variant of this resource type.
     */
    private final String value;

    /**
     * The API uses the lower-case value, so string formatting and the lowercase enum adapter both
     * emit "credit_card" and not the constant name.
     */
    @Override
    public final String toString() {
        return value;
    }

    /**
     * @param value the lower-case variant of this resource type
     */
    ResourceType(final String value) {
        this.value = value;
    }
}
