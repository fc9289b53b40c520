/*
 * Supplies a user when the local lookup has none: a null user triggers a remote fetch that keeps
 * only present, successful results, unwraps the User and saves it before emitting it; a non-null
 * user is re-emitted unchanged.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.User;

final class UserFallbackMapper implements rx.functions.Func1<User, rx.Observable<User>> {
    private final UserObservable observable;
    
    @Override
    public final rx.Observable<User> call(final User user) {
        // A null or unsuccessful remote result is filtered out, so no user is emitted for it.
        if (user == null) {
            return observable.repository.fetchRemoteUser()
                    .filter(HasValuePredicate.INSTANCE)
                    .filter(ResourceSuccessMapper.INSTANCE)
                    .map(ResourceDataMapper.INSTANCE)
                    .doOnNext((rx.functions.Action1<User>) observable.repository::saveUser);
        } else {
            return rx.Observable.just(user);
        }
    }
    
    UserFallbackMapper(final UserObservable observable) {
        this.observable = observable;
    }
}
