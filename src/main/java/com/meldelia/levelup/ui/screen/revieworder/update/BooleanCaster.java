package com.meldelia.levelup.ui.screen.revieworder.update;

/**
 * Cast the given object to a {@link Boolean}.
 */
final class BooleanCaster<T, R> implements rx.functions.Func1<T, R> {
    public static final BooleanCaster INSTANCE = new BooleanCaster<>();

    @Override
    public R call(T t) {
        // The cast to Boolean fails with ClassCastException for any other input. The cast to R is
        // unchecked.
        return ((R) (Boolean) t);
    }
}
