package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.User;

final class UserFallbackMapper implements f.c.f_2<User, f.f_2<User>> {
    private final UserObservable observable;
    
    @Override
    public final f.f_2<User> a(final User user) {
        // A null means no user is stored locally, so the user is fetched remotely and saved.
        if (user == null) {
            // Null results and unsuccessful responses are dropped, so a failed fetch can complete
            // with no user.
            return observable.repository.fetchRemoteUser()
                    .b(HasValuePredicate.INSTANCE)
                    .b(ResourceSuccessMapper.INSTANCE)
                    .d(ResourceDataMapper.INSTANCE)
                    .b((f.c.b_2<User>) observable.repository::saveUser);
        } else {
            return f.f_2.b(user);
        }
    }
    
    UserFallbackMapper(final UserObservable observable) {
        this.observable = observable;
    }
}
