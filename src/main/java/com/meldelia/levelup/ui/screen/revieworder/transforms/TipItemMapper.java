/*
 * Replaces a type 8 item, for OrderSummaryReducer when kind is not 7. It discards the old item and
 * returns a new TipItem that holds only the reducer's tip display text.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class TipItemMapper extends Lambda implements Function1 {
    final OrderSummaryReducer reducer;

    TipItemMapper(OrderSummaryReducer orderSummaryReducer) {
        super(1);
        this.reducer = orderSummaryReducer;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkParameterIsNotNull((ReviewOrderItem) obj, "it");
        return ReviewOrderItem.TipItem.of(this.reducer.tip.display);
    }
}
