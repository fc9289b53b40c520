/*
 * Builds the payment line text for checkout from an optional card and two flags. With a card it
 * checks the expiry year and month against the current calendar date, then picks an expired label,
 * a credit-available label or the bare card description. Each label wraps a description made of
 * the card type and a last-four string. Without a card it gives empty text when cards exist and a
 * "no card" resource otherwise. formatMessage turns an optional string resource id into text and
 * falls back to a generic error message.
 */
package com.meldelia.levelup.ui.screen.checkout;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.R;

import java.util.Calendar;

public final class PaymentCardLabelFormatter implements PaymentLabelFormatter {

    private final Context context;

    @Override
    public final String formatCardLabel(CreditCard card, boolean creditAvailable, boolean hasCards) {
        if (card != null) {
            String expirationYear = card.getExpirationYear();
            // A null expiry year throws NullPointerException here, and a non-numeric one makes
            // parseInt throw NumberFormatException.
            if (expirationYear == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(expirationYear, "card.expirationYear!!");
            int expired;
            int expirationYearValue = Integer.parseInt(expirationYear);
            // Calendar field 1 is YEAR; a year below the current one counts as expired without
            // reading the month.
            int currentYear = Calendar.getInstance().get(1);
            if (expirationYearValue < currentYear) {
                expired = 1;
            } else if (expirationYearValue == currentYear) {
                // Field 2 is MONTH, counted from 0, so one is added before comparing with the card month.
                // With a card month of 3 and a current month index of 3 the card counts as
                // expired; with a current month index of 2 it does not.
                int currentMonth = Calendar.getInstance().get(2) + 1;
                String expirationMonth = card.getExpirationMonth();
                // The month is read only when the years match, and a null month then throws.
                if (expirationMonth == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(expirationMonth, "card.expirationMonth!!");
                // Only a current month greater than the card month counts as expired, so a card
                // stays valid through its stated month.
                if (currentMonth > Integer.parseInt(expirationMonth)) {
                    expired = 1;
                } else {
                    expired = 0;
                }
            } else {
                expired = 0;
            }
            // The expiry check comes before the credit flag, so an expired card never gets the
            // credit-available label.
            if (expired != 0) {
                String string = context.getResources().getString(R.string.levelup_multicard_item_label_header_expired, formatCardDescription(card));
                Intrinsics.checkExpressionValueIsNotNull(string, "getExpiredLabel(card)");
                return string;
            }
            if (creditAvailable) {
                String string = context.getResources().getString(R.string.levelup_multicard_item_label_header_available_credit, formatCardDescription(card));
                Intrinsics.checkExpressionValueIsNotNull(string, "getCreditAvailableLabel(card)");
                return string;
            }
            String label = formatCardDescription(card);
            Intrinsics.checkExpressionValueIsNotNull(label, "getCardLabelFormatted(card)");
            return label;
        }
        String label;
        // With no card but hasCards true, the label is empty text rather than the "no card"
        // string.
        if (hasCards) {
            label = "";
        } else {
            label = context.getResources().getString(R.string.levelup_order_ahead_review_order_payment_card_none);
        }
        Intrinsics.checkExpressionValueIsNotNull(label, "if (hasCards) {\n        \u2026ment_card_none)\n        }");
        return label;
    }

    @Override
    public final String formatMessage(Integer messageRes) {
        String string;
        // A null id, or a null lookup result, falls through to the generic error message.
        if (messageRes != null) {
            int intValue = ((Number) messageRes).intValue();
            string = context.getString(intValue);
            if (string != null) {
                return string;
            }
        }
        string = context.getString(R.string.levelup_error_dialog_msg_generic);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri\u2026error_dialog_msg_generic)");
        return string;
    }

    private final String formatCardDescription(CreditCard card) {
        // Nests two formats: the description string receives the card type and the already
        // formatted last-four text.
        return context.getResources().getString(R.string.levelup_multicard_item_label_description_item_format, card.getType(), formatLast4(card));
    }

    private final String formatLast4(CreditCard card) {
        return context.getResources().getString(R.string.levelup_payment_method_last_4_format, card.getLast4());
    }

    public PaymentCardLabelFormatter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
