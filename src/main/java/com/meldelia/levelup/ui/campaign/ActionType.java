package com.meldelia.levelup.ui.campaign;

import android.support.annotation.Nullable;

import java.util.Locale;

/**
 * The actions a payment token message can ask the user to take.
 */
public enum ActionType {

    /**
     * The user has to add a payment method.
     */
    ADD_PAYMENT_METHOD;

    /**
     * @param action the action as the web service names it, e.g. {@code add_payment_method}.
     * @return the action, or {@code null} if {@code action} names none.
     */
    @Nullable
    public static ActionType fromString(@Nullable final String action) {
        if (null == action) {
            return null;
        }
        try {
            return valueOf(action.trim().toUpperCase(Locale.US));
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }
}
