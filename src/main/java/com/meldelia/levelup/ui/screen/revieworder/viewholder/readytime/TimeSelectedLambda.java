/*
 * A function of one int, used as the time spinner's selection callback when ready times exist. It
 * keeps the holder, reads the Date at the selected position from the holder's timeAdapter, and
 * sends it as a ReadyTimeSelected event.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class TimeSelectedLambda extends Lambda implements kotlin.jvm.functions.Function1 {
    final com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder viewHolder;
    TimeSelectedLambda(com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder readyTimeViewHolder) {
        super(1);
        this.viewHolder = readyTimeViewHolder;
    }
    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        int intValue = ((java.lang.Number) obj).intValue();
        com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder readyTimeViewHolder = this.viewHolder;
        // The position indexes timeAdapter as bind last filled it, so position 0 sends the first
        // readyTimes entry.
        java.lang.Object item = readyTimeViewHolder.timeAdapter.getItem(intValue);
        Intrinsics.checkExpressionValueIsNotNull(item, "timeAdapter.getItem(itemPosition)");
        readyTimeViewHolder.sendEvent(new com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent.ReadyTimeSelected((java.util.Date) item));
        return Unit.INSTANCE;
    }
}
