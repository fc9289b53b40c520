/*
 * UpsellItemsLoader.get uses this as its onErrorReturn fallback, so any error turns into the
 * shared NoUpsellsFound result.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

/**
 * Maps a given object to {@link UpsellUpdateResult.NoUpsellsFound}.
 */
final class NoUpsellsState<T, R> implements rx.functions.Func1<T, R> {
    public static final NoUpsellsState INSTANCE = new NoUpsellsState<>();

    @Override
    public R call(T t) {
        return ((R) UpsellUpdateResult.NoUpsellsFound.INSTANCE);
    }
}
