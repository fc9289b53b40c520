package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.User;

import rx.functions.Func1;

/**
 * If the user is not null, this filter allows it through.
 */

final class UserNonNullFilter implements Func1 {

    private UserNonNullFilter() {
        // empty
    }

    static final Func1 INSTANCE = new UserNonNullFilter();

    @Override
    public Object call(final Object user) {
        // Filters out a null cached user so the fetch fallback is used instead.
        return (User) user != null;
    }

}
