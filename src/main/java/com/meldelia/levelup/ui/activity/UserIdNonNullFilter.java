package com.meldelia.levelup.ui.activity;

import rx.functions.Func1;

final class UserIdNonNullFilter implements Func1 {

    private UserIdNonNullFilter() {
        // empty constructor
    }

    static final Func1 INSTANCE = new UserIdNonNullFilter();

    @Override
    public Object call(final Object userId) {
        // Drops a null user id so the analytics call never gets null.
        return (Long) userId != null;
    }
}
