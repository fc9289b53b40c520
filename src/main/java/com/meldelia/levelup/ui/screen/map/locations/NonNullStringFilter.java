/*
 * Predicate that lets only non-null next page links through to the cached link stream.
 */
package com.meldelia.levelup.ui.screen.map.locations;

final class NonNullStringFilter<T, R> implements rx.functions.Func1 {
    public static final NonNullStringFilter INSTANCE = new NonNullStringFilter();

    NonNullStringFilter() {
    }

    public final Object call(Object obj) {
        return ((String) obj) != null;
    }
}
