/*
 * Shared predicate that drops null user IDs, so onResume sends only a non-null ID to the analytics
 * tracker.
 */
package com.meldelia.levelup.ui.activity;

import rx.functions.Func1;

final class UserIdNonNullFilter implements Func1<Long, Boolean> {

    private UserIdNonNullFilter() {
        // empty constructor
    }

    static final Func1<Long, Boolean> INSTANCE = new UserIdNonNullFilter();

    @Override
    public Boolean call(final Long userId) {
        return userId != null;
    }
}
