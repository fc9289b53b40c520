/*
 * Adapts a Kotlin four-argument function to RxJava's Func4 for Observable.zip, passing the four
 * values through in order.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import rx.functions.Func4;

final class ZipFunctionAdapter implements Func4 {
    private final kotlin.jvm.functions.Function4 handler;

    ZipFunctionAdapter(kotlin.jvm.functions.Function4 handler) {
        this.handler = handler;
    }

    public final Object call(Object t0, Object t1, Object t2, Object t3) {
        return this.handler.invoke(t0, t1, t2, t3);
    }
}
