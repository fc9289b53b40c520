/*
 * call hands its five values to the delegate in the order received and returns the delegate's
 * result unchanged.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import kotlin.jvm.functions.Function5;

// Forwards the five-argument callback to a Kotlin function.
final class FiveArgFunction implements rx.functions.Func5 {
    private final Function5 delegate;

    FiveArgFunction(Function5 function) {
        this.delegate = function;
    }

    @Override
    public final Object call(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        return this.delegate.invoke(obj, obj2, obj3, obj4, obj5);
    }
}
