/*
 * Filter predicate that passes only non-null items, so LocationToSuccessMapper never wraps a null
 * location.
 */
package com.meldelia.levelup.campaign.fetch;

final class NonNullLocationFilter<T, R> implements rx.functions.Func1 {
    public static final NonNullLocationFilter INSTANCE = new NonNullLocationFilter();

    @Override
    public final Object call(Object obj) {
        return Boolean.valueOf(obj != null);
    }
}
