package com.meldelia.levelup.ui.screen.revieworder.transforms;

import b.d.a.b_2;
import app.util.collections.h;
import app.util.collections.i;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Replaces a matched item with a tip item that carries only the tip's display text, discarding the
 * old item.
 */
final class TipItemMapper extends i implements b_2 {
    final OrderSummaryReducer reducer;

    TipItemMapper(OrderSummaryReducer orderSummaryReducer) {
        super(1);
        this.reducer = orderSummaryReducer;
    }

    @Override
    public final Object a(Object obj) {
        h.b((ReviewOrderItem) obj, "it");
        return ReviewOrderItem.TipItem.create(this.reducer.tip.display);
    }
}
