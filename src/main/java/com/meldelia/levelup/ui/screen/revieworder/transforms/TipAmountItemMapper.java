package com.meldelia.levelup.ui.screen.revieworder.transforms;

import b.d.a.b_2;
import app.util.collections.h;
import app.util.collections.i;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Replaces a matched item with a new tip amount item built from the reducer's tip; the old item's
 * contents are ignored.
 */
final class TipAmountItemMapper extends i implements b_2 {
    final OrderSummaryReducer reducer;

    TipAmountItemMapper(OrderSummaryReducer orderSummaryReducer) {
        super(1);
        this.reducer = orderSummaryReducer;
    }

    @Override
    public final Object a(Object obj) {
        h.b((ReviewOrderItem) obj, "it");
        // The cast to int drops any fractional part, so a value of 2.75 becomes 2.
        return ReviewOrderItem.TipAmountItem.create((int) this.reducer.tip.value, this.reducer.tip.display);
    }
}
