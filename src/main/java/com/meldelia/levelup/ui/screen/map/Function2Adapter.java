package com.meldelia.levelup.ui.screen.map;

import kotlin.jvm.functions.Function2;
import rx.functions.Func2;

/**
 * Adapts a two-argument function object to the Func2 interface by passing both arguments through
 * unchanged.
 */
final class Function2Adapter implements Func2 {
    private final Function2 function;

    Function2Adapter(Function2 function) {
        this.function = function;
    }

    @Override // rx.functions.Func2
    public final Object call(Object first, Object second) {
        return this.function.invoke(first, second);
    }
}
