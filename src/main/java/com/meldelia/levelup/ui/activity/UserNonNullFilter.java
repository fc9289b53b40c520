package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.User;

import rx.functions.Func1;

/**
 * If the user is not null, this filter allows it through.
 */

final class UserNonNullFilter implements Func1<User, Boolean> {

    private UserNonNullFilter() {
        // empty
    }

    static final Func1<User, Boolean> INSTANCE = new UserNonNullFilter();

    @Override
    public Boolean call(final User user) {
        // Filters out a null cached user so the fetch fallback is used instead.
        return user != null;
    }

}
