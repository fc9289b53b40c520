/*
 * Rx predicate that lets only non-null users through; its single shared instance is reused since
 * it holds no state.
 */
package com.meldelia.levelup.data.order;

import com.meldelia.levelup.core.model.User;

import rx.functions.Func1;

/**
 * Filters out null users.
 */
final class UserNotNullFilter implements Func1<User, Boolean> {

    static final Func1<User, Boolean> INSTANCE = new UserNotNullFilter();

    @Override
    public final Boolean call(final User user) {
        return user != null;
    }

    private UserNotNullFilter() {
        super();
    }
}
