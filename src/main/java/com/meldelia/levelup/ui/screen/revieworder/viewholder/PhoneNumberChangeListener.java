/*
 * Adapts PhoneNumberViewHolder.sendEvent to a one-argument Kotlin function, so a text watcher can
 * turn each new phone number string into a PhoneNumberChanged event.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.KDeclarationContainer;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;

final class PhoneNumberChangeListener extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to String and null-checked before the event is built; an argument
        // that is not a String fails the cast.
        String str = (String) obj;
        Intrinsics.checkParameterIsNotNull(str, "p1");
        PhoneNumberViewHolder rvh = (PhoneNumberViewHolder) this.receiver;
        Intrinsics.checkParameterIsNotNull(str, "phoneNumber");
        rvh.sendEvent(new ReviewOrderEvent.PhoneNumberChanged(str));
        return Unit.INSTANCE;
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PhoneNumberViewHolder.class);
    }

    @Override
    public final String getName() {
        return "phoneNumberChangedEvent";
    }

    @Override
    public final String getSignature() {
        return "phoneNumberChangedEvent(Ljava/lang/String;)V";
    }

    /**
     * Arity is 1 and the holder is the receiver; invoke reads the holder back from receiver to
     * call sendEvent.
     */
    PhoneNumberChangeListener(PhoneNumberViewHolder item) {
        super(1, item);
    }
}
