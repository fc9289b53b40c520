/*
 * Implements AmountFormatter by wrapping the long in a MonetaryValue and asking it for the amount
 * with its currency symbol, using the Context given at construction.
 */
package com.meldelia.levelup.ui.screen.checkout;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.MonetaryValue;

public final class MonetaryValueFormatter implements AmountFormatter {

    private final Context context;

    @Override
    public final String format(long amount) {
        String formattedAmountWithCurrencySymbol = new MonetaryValue(amount).getFormattedAmountWithCurrencySymbol(context);
        // A null result throws IllegalStateException here, so format never returns null to
        // callers.
        Intrinsics.checkExpressionValueIsNotNull(formattedAmountWithCurrencySymbol, "MonetaryValue(amount).ge\u2026thCurrencySymbol(context)");
        return formattedAmountWithCurrencySymbol;
    }

    public MonetaryValueFormatter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
