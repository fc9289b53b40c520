/*
 * Produces order-ahead configuration ContentValues for a tip, writing both a tip percent and a tip
 * dollar amount. The Integer constructor pairs the percent with a null amount; the MonetaryValue
 * one uses a percent of 0.
 */
package com.meldelia.levelup.orderahead.checkout.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;

public final class AmountValues implements ValuesProvider {

    private final MonetaryValue amount;
    private final Integer quantity;

    /**
     * num must not be null, since toContentValues unboxes it.
     */
    public AmountValues(Integer num) {
        this.quantity = num;
        this.amount = null;
    }

    public AmountValues(MonetaryValue amount) {
        this.quantity = 0;
        this.amount = amount;
    }

    @Override
    public final ContentValues toContentValues() {
        return new OrderAheadConfigurationProvider.Builder().setTipPercent(this.quantity.intValue()).setTipDollars(this.amount).values;
    }
}
