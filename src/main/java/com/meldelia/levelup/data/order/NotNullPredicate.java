/*
 * Stateless filter that lets through only non-null values, shared via a single instance.
 */
package com.meldelia.levelup.data.order;

final class NotNullPredicate implements rx.functions.Func1 {

    static final rx.functions.Func1 INSTANCE = new NotNullPredicate();

    private NotNullPredicate() {

    }

    @Override
    public final Object call(final Object obj) {
        return null != obj;
    }
}
