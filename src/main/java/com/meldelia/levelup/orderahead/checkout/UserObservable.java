package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.order.OrderAheadRepository;


/**
 * A use case for fetching the current user. If the current user does not exist, it is fetched,
 * saved, and then returned.
 */
public final class UserObservable extends SubscribableUseCase<User> {

    final OrderAheadRepository repository;

    /**
     * Construct a new {@link UserObservable}.
     *
     * @param repository the repository for order ahead data
     */
    public UserObservable(final OrderAheadRepository repository) {
        this.repository = repository;
    }

    @Override
    public final rx.Observable<User> createObservable() {
        // The result of the local load goes through two further operators before a null user
        // triggers the remote fallback.
        return repository.loadCurrentUser()
                .onBackpressureLatest()
                .observeOn(rx.schedulers.Schedulers.computation())
                .flatMap(new UserFallbackMapper(this));
    }
}
