package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Function object bound to a TipViewHolder2. It turns a spinner position into a PercentTipChanged
 * event.
 */
final class TipUpdatedReference extends FunctionReference implements kotlin.jvm.functions.Function1 {
    @Override
    public final java.lang.Object a(java.lang.Object obj) {
        int intValue = ((java.lang.Number) obj).intValue();
        com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2 tipViewHolder2 = ((com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2) this.a);
        // The position is mapped through the adapter to its percentage value, so the event carries
        // the percent itself rather than the index.
        java.lang.Object item = tipViewHolder2.tipAdapter.getItem(intValue);
        Intrinsics.checkExpressionValueIsNotNull(item, "adapter.getItem(position)");
        int intValue2 = ((java.lang.Number) item).intValue();
        tipViewHolder2.sendEvent(new com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent.PercentTipChanged(intValue2));
        return Unit.INSTANCE;
    }
    @Override
    public final java.lang.String b() {
        // b and c give the bound member's name and signature, taking one int and returning
        // nothing.
        return "tipUpdated";
    }
    TipUpdatedReference(com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2 tipViewHolder2) {
        // Arity 1, with the holder kept as the receiver in field a.
        super(1, tipViewHolder2);
    }
    @Override
    public final java.lang.String c() {
        return "tipUpdated(I)V";
    }
    @Override
    public final kotlin.reflect.KDeclarationContainer a() {
        return kotlin.jvm.internal.Reflection.a(com.meldelia.levelup.ui.screen.revieworder.viewholder.TipViewHolder2.class);
    }
}
