package com.meldelia.levelup.ui.screen.menuitem.cart;

import f.c.h;

/**
 * Bridges the four-argument function to the zip combiner interface, passing arguments through in
 * order.
 */
final class ZipFunctionAdapter implements h {
    private final b.d.a.d_2 handler;

    ZipFunctionAdapter(b.d.a.d_2 handler) {
        this.handler = handler;
    }

    public final Object a(Object t0, Object t1, Object t2, Object t3) {
        return this.handler.a(t0, t1, t2, t3);
    }
}
