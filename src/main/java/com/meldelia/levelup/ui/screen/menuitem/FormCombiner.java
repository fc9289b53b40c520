/*
 * Accumulator for the form scan. t1 is the state built so far and t2 the next change; the value
 * returned by applying the change becomes the new accumulated state.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.counter.FormChange;

final class FormCombiner<T1, T2, R> implements rx.functions.Func2 {
    public static final FormCombiner instance = new FormCombiner();

    FormCombiner() {
    }

    @Override
    public final Object call(Object t1, Object t2) {
        FormState formState = (FormState) t1;
        FormChange formChange = (FormChange) t2;
        // Fails fast if the accumulated state is null.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(formState, "form");
        return formChange.applyTo(formState);
    }
}
