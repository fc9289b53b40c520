/*
 * Comparator for distinctUntilChanged on form states. It reports null-safe equality, so a state
 * equal to the one before it is dropped.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final class FormEqualityCombiner<T1, T2, R> implements rx.functions.Func2 {
    public static final FormEqualityCombiner instance = new FormEqualityCombiner();

    FormEqualityCombiner() {
    }

    @Override
    public final Object call(Object t1, Object t2) {
        return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual((FormState) t1, (FormState) t2));
    }
}
