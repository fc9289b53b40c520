/*
 * Replaces a type 7 item, for OrderSummaryReducer when its kind is 7. It ignores the old item's
 * content and builds a new TipPercentItem from the reducer's tip amount.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

final class TipAmountItemMapper extends Lambda implements Function1 {
    final OrderSummaryReducer reducer;

    TipAmountItemMapper(OrderSummaryReducer orderSummaryReducer) {
        super(1);
        this.reducer = orderSummaryReducer;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkParameterIsNotNull((ReviewOrderItem) obj, "it");
        // The int cast drops any fractional part or high bits of the tip value before it becomes
        // the percent.
        return ReviewOrderItem.TipPercentItem.of((int) this.reducer.tip.value, this.reducer.tip.display);
    }
}
