/*
 * Binds TipViewHolder2's tipUpdated member as a one-argument Kotlin function, so a spinner
 * listener can hand it a selected position as an int. invoke turns that position into the tip
 * percentage held by the holder's adapter and sends it as a PercentTipChanged event through the
 * holder. getName, getSignature and getOwner describe that member to Kotlin reflection.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

final class TipUpdatedReference extends FunctionReference implements kotlin.jvm.functions.Function1 {
    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        // The position arrives boxed. If the adapter held 10, 15 and 20, position 1 would look up
        // 15 below, and the event would carry 15.
        int intValue = ((java.lang.Number) obj).intValue();
        // receiver is the holder given to the constructor. tipAdapter is package-private so this
        // class can read it.
        com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2 tipViewHolder2 = ((com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2) this.receiver);
        java.lang.Object item = tipViewHolder2.tipAdapter.getItem(intValue);
        Intrinsics.checkExpressionValueIsNotNull(item, "adapter.getItem(position)");
        int intValue2 = ((java.lang.Number) item).intValue();
        tipViewHolder2.sendEvent(new com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent.PercentTipChanged(intValue2));
        return Unit.INSTANCE;
    }
    @Override
    public final java.lang.String getName() {
        // getName and getSignature give the bound member's name and signature, taking one int and returning
        // nothing.
        return "tipUpdated";
    }
    TipUpdatedReference(com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2 tipViewHolder2) {
        // Arity 1, with the holder kept as the bound receiver.
        super(1, tipViewHolder2);
    }
    @Override
    public final java.lang.String getSignature() {
        return "tipUpdated(I)V";
    }
    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2.class);
    }
}
