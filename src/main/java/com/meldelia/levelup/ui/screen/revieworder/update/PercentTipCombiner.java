/*
 * Combines the configuration read before a tip-percent write with the one returned after it into a
 * PercentTipUpdated result, passing the old percent first and the new one second to match that
 * constructor's order.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import rx.functions.Func2;

final class PercentTipCombiner<T1, T2, R> implements Func2 {
    public static final PercentTipCombiner INSTANCE = new PercentTipCombiner();

    PercentTipCombiner() {
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        OrderAheadConfiguration oldConfiguration = (OrderAheadConfiguration) obj;
        OrderAheadConfiguration newConfiguration = (OrderAheadConfiguration) obj2;
        int tipPercent = oldConfiguration.getTipPercent();
        return new UpdateDatabaseResult.PercentTipUpdated(tipPercent, newConfiguration.getTipPercent());
    }
}
