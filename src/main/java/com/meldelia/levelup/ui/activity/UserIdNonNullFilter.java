package com.meldelia.levelup.ui.activity;

import f.c.f_2;

final class UserIdNonNullFilter implements f_2 {

    private UserIdNonNullFilter() {
        // empty constructor
    }

    static final f_2 INSTANCE = new UserIdNonNullFilter();

    @Override
    public Object a(final Object userId) {
        // Drops a null user id so the analytics call never gets null.
        return (Long) userId != null;
    }
}
