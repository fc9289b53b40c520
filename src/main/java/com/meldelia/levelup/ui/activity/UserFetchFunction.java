/*
 * Maps an access token to an observable of the current user for BaseNavigationActivity's phone
 * check. Each call builds a network-backed user repository, prefers the first locally loaded user
 * and otherwise fetches one; the token itself is not read.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.NetDataSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.data.order.UserRepository;

import rx.Observable;
import rx.functions.Func1;

/** Fetch the user if there is a user. */
final class UserFetchFunction implements Func1<AccessToken, Observable<User>> {

    private final BaseNavigationActivity activity;

    UserFetchFunction(final BaseNavigationActivity activity) {
            this.activity = activity;
    }

    @Override
    public Observable<User> call(final AccessToken accessToken) {
        final ServiceFactory service = ServiceFactories.createServiceFactory(activity, new NetDataSource(
                        activity, new RequestConfig()));
        final UserRepository userRepository = new UserRepository(activity, service);
        // first() takes a single load result; if it is null the filter leaves the stream empty,
        // and switchIfEmpty then subscribes to fetchUser instead.
        return userRepository.loadUser()
                .first()
                .filter(UserNonNullFilter.INSTANCE)
                .switchIfEmpty(userRepository.fetchUser());

    }
}
