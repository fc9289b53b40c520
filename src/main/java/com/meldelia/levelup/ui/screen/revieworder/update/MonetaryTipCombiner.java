/*
 * Combines the configuration read before a tip-dollar write with the one returned after it into a
 * MonetaryTipUpdated result that reports the old and new amounts. An absent old tip becomes a null
 * old amount rather than zero.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import rx.functions.Func2;

final class MonetaryTipCombiner<T1, T2, R> implements Func2 {
    public static final MonetaryTipCombiner INSTANCE = new MonetaryTipCombiner();

    MonetaryTipCombiner() {
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        Long oldMoney;
        OrderAheadConfiguration oldConfiguration = (OrderAheadConfiguration) obj;
        OrderAheadConfiguration newConfiguration = (OrderAheadConfiguration) obj2;
        MonetaryValue tipDollars = oldConfiguration.getTipDollars();
        if (tipDollars != null) {
            oldMoney = Long.valueOf(tipDollars.getAmount());
        } else {
            oldMoney = null;
        }
        MonetaryValue newTipDollars = newConfiguration.getTipDollars();
        // The new tip is read without a null check, and updateTipDollars pairs this combiner only
        // with a write that sets tip dollars.
        return new UpdateDatabaseResult.MonetaryTipUpdated(oldMoney, newTipDollars.getAmount());
    }
}
