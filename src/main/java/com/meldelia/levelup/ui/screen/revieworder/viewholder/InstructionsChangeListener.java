/*
 * Adapts SpecialInstructionsViewHolder.sendEvent to a one-argument Kotlin function, so a text
 * watcher can turn each new instructions string into an InstructionsChanged event.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.KDeclarationContainer;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;

final class InstructionsChangeListener extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to String and null-checked before the event is built; an argument
        // that is not a String fails the cast.
        String str = (String) obj;
        Intrinsics.checkParameterIsNotNull(str, "p1");
        SpecialInstructionsViewHolder rvh = (SpecialInstructionsViewHolder) this.receiver;
        Intrinsics.checkParameterIsNotNull(str, "instructions");
        rvh.sendEvent(new ReviewOrderEvent.InstructionsChanged(str));
        return Unit.INSTANCE;
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SpecialInstructionsViewHolder.class);
    }

    @Override
    public final String getName() {
        return "instructionsChanged";
    }

    @Override
    public final String getSignature() {
        return "instructionsChanged(Ljava/lang/String;)V";
    }

    /**
     * Arity is 1 and the holder is the receiver; invoke reads the holder back from receiver to
     * call sendEvent.
     */
    InstructionsChangeListener(SpecialInstructionsViewHolder item) {
        super(1, item);
    }
}
