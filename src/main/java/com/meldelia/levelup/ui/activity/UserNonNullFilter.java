package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.User;

import f.c.f_2;

/**
 * If the user is not null, this filter allows it through.
 */

final class UserNonNullFilter implements f_2 {

    private UserNonNullFilter() {
        // empty
    }

    static final f_2 INSTANCE = new UserNonNullFilter();

    @Override
    public Object a(final Object user) {
        // Filters out a null cached user so the fetch fallback is used instead.
        return (User) user != null;
    }

}
