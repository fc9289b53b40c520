/*
 * Ignores both zipped values and returns Unit, so zip only signals that both streams emitted.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import kotlin.Unit;

final class UnitCombiner<T1, T2, R> implements rx.functions.Func2<Object, Object, Unit> {
    public static final UnitCombiner INSTANCE = new UnitCombiner();


    @Override
    public final Unit call(Object first, Object second) {
        return Unit.INSTANCE;
    }
}
