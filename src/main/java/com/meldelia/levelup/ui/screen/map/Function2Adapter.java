package com.meldelia.levelup.ui.screen.map;

import b.d.a.c_2;
import f.c.g;

/**
 * Adapts a two-argument function object to the g interface by passing both arguments through
 * unchanged.
 */
final class Function2Adapter implements g {
    private final c_2 function;

    Function2Adapter(c_2 function) {
        this.function = function;
    }

    @Override // f.c.g
    public final Object a(Object first, Object second) {
        return this.function.a(first, second);
    }
}
