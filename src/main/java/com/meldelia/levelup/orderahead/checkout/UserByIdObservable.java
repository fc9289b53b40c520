package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * A use case for fetching the user for the specified id. A successfully fetched user is saved
 * before the result is emitted.
 */
@SuppressWarnings("WeakerAccess")
public final class UserByIdObservable extends SubscribableUseCase<ApiResult<User>> {

    final OrderAheadRepository repository;

    private final String userId;

    /**
     * Construct a new {@link UserByIdObservable}.
     *
     * @param repository the repository for order ahead data
     * @param userId the id for the user to fetch
     */
    public UserByIdObservable(final OrderAheadRepository repository,
                              final String userId) {
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public final rx.Observable<ApiResult<User>> createObservable() {
        // A successful fetch is saved before it is emitted. Failed results pass through without
        // being saved.
        return repository.fetchUser(userId).flatMap(userFallback());
    }

    private rx.functions.Func1<ApiResult<User>, rx.Observable<ApiResult<User>>> userFallback() {

        return new rx.functions.Func1<ApiResult<User>, rx.Observable<ApiResult<User>>>() {

            @Override
            public final rx.Observable<ApiResult<User>> call(final ApiResult<User> result) {

                // Only the HTTP outcome is checked, not whether the body is present.
                final boolean isSuccess = result.response.isSuccessful();

                // The value returned by saveUser is discarded and the original result is emitted
                // again, so subscribers always get the ApiResult.
                return isSuccess ?
                        repository.saveUser(result.body)
                                .map(new rx.functions.Func1<Object, ApiResult<User>>() {

                                    @Override
                                    public final ApiResult<User> call(final Object saved) {
                                        return result;
                                    }
                                })
                        : rx.Observable.just(result);
            }
        };
    }
}
