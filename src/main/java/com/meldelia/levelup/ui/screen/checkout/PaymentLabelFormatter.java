/*
 * Contract for turning a selected card and its flags into a payment label, and an optional
 * resource id into message text.
 */
package com.meldelia.levelup.ui.screen.checkout;

import com.meldelia.levelup.core.model.CreditCard;

public abstract interface PaymentLabelFormatter {

    public abstract String formatCardLabel(CreditCard card, boolean creditAvailable, boolean hasCards);

    public abstract String formatMessage(Integer messageRes);
}
