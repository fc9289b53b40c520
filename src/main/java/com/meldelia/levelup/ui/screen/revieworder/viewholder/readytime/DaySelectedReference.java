/*
 * Binds ReadyTimeViewHolder's daySelectedEvent member as a one-argument function, used by a
 * TipSelectionListener on the day spinner. invoke reads the Date at the selected position from the
 * holder's dayAdapter and sends it as a ReadyDaySelected event. The other overrides report the
 * member's name, its int-to-void signature and its owning class.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

final class DaySelectedReference extends FunctionReference implements kotlin.jvm.functions.Function1 {
    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        int intValue = ((java.lang.Number) obj).intValue();
        com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder readyTimeViewHolder = ((com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder) this.receiver);
        // The position indexes dayAdapter as bind last filled it, so position 1 sends the second
        // entry of readyDays.
        java.lang.Object item = readyTimeViewHolder.dayAdapter.getItem(intValue);
        Intrinsics.checkExpressionValueIsNotNull(item, "dayAdapter.getItem(itemPosition)");
        readyTimeViewHolder.sendEvent(new com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent.ReadyDaySelected((java.util.Date) item));
        return Unit.INSTANCE;
    }
    @Override
    public final java.lang.String getName() {
        return "daySelectedEvent";
    }
    DaySelectedReference(com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder readyTimeViewHolder) {
        super(1, readyTimeViewHolder);
    }
    @Override
    public final java.lang.String getSignature() {
        return "daySelectedEvent(I)V";
    }
    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.ReadyTimeViewHolder.class);
    }
}
