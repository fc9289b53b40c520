package com.meldelia.levelup.ui.fragment.rewards;

import kotlin.Unit;

/**
 * Discards both stream values. Combining is used only to signal that both loads have completed.
 */
final class UnitCombiner<T1, T2, R> implements f.c.g<Object, Object, Unit> {
    public static final UnitCombiner INSTANCE = new UnitCombiner();


    @Override
    public final Unit a(Object first, Object second) {
        return Unit.INSTANCE;
    }
}
