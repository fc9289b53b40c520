/*
 * Wraps InstructionsViewHolder.instructionsChanged as a one-argument Kotlin function bound to a
 * given holder, so it can be passed wherever a Function1 is expected.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.support.annotation.NonNull;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

final class InstructionsChangedRef extends FunctionReference implements Function1 {

    @NonNull
    @Override
    public final Object invoke(@NonNull Object text) {
        // The argument is cast to String and Unit is returned to satisfy Function1; an argument
        // that is not a String would throw ClassCastException.
        InstructionsViewHolder.instructionsChanged((InstructionsViewHolder) this.receiver, (String) text);
        return Unit.INSTANCE;
    }

    InstructionsChangedRef(InstructionsViewHolder holder) {
        super(1, holder);
    }

    @NonNull
    @Override
    public final KDeclarationContainer getOwner() {
        // Owner, name and signature describe the target method to Kotlin's reflection support.
        return Reflection.getOrCreateKotlinClass(InstructionsViewHolder.class);
    }

    @NonNull
    @Override
    public final String getName() {
        return "instructionsChanged";
    }

    @NonNull
    @Override
    public final String getSignature() {
        return "instructionsChanged(Ljava/lang/String;)V";
    }
}
