package com.meldelia.levelup.ui.screen.menuitem;

/**
 * Used to drop consecutive duplicate states by value equality, with nulls allowed.
 */
final class FormEqualityCombiner<T1, T2, R> implements f.c.g {
    public static final FormEqualityCombiner instance = new FormEqualityCombiner();

    FormEqualityCombiner() {
    }

    @Override
    public final Object a(Object t1, Object t2) {
        return Boolean.valueOf(b.d.b.h.a((FormState) t1, (FormState) t2));
    }
}
