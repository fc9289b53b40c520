/*
 * Turns a stream of API credentials into a stream of app-constants results. FetchAction is the Rx
 * transformer. It passes each ApiCredentials item's id and key to the appConstantsApi held by the
 * outer fetcher's repository and wraps every reply as AppConstantsResult.Success. A failed request
 * becomes an AppConstantsResult.Error item rather than an error signal.
 */
package com.meldelia.levelup.campaign.fetch;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.data.order.AppConstantsRepository;

/**
 * App constants fetcher.
 */
public final class AppConstantsFetcher {
    /** App constants repository. */
    final AppConstantsRepository repository;

    /**
     * Constructor.
     *
     * @param repository App constants repository.
     */
    public AppConstantsFetcher(final AppConstantsRepository repository) {
        super();

        this.repository = repository;
    }

    /**
     * Fetch action transformer.
     *
     * @property fetcher {@link AppConstantsFetcher}.
     * @param fetcher {@link AppConstantsFetcher}.
     */
    public static final class FetchAction<T, R>
            implements rx.Observable.Transformer<ApiCredentials, AppConstantsResult> {
        /** [AppConstantsFetcher]. */
        final AppConstantsFetcher fetcher;

        /**
         * Constructor.
         *
         * @param fetcher {@link AppConstantsFetcher}.
         */
        public FetchAction(final AppConstantsFetcher fetcher) {
            super();

            // The transformer reads the repository through this fetcher on every request, so one
            // fetcher can back many FetchAction instances.
            this.fetcher = fetcher;
        }

        @Override
        public final rx.Observable<AppConstantsResult> call(final rx.Observable<ApiCredentials> params) {
            // flatMap starts one request per credentials item and merges the replies, so with
            // several items in flight the results can arrive out of credentials order.
            return params.flatMap(new rx.functions.Func1<ApiCredentials, rx.Observable<AppConstantsResult>>() {
                @Override
                public final rx.Observable<AppConstantsResult> call(final ApiCredentials params) {
                    return fetcher.repository.appConstantsApi.appConstants(params.id, params.apiKey)
                            .map(new rx.functions.Func1<AppConstants, AppConstantsResult>() {
                                @Override
                                public final AppConstantsResult call(
                                        final AppConstants it) {
                                    return new AppConstantsResult.Success(it);
                                }
                            }).onErrorReturn(new rx.functions.Func1<Throwable, AppConstantsResult>() {
                                @Override
                                public final AppConstantsResult call(
                                        final Throwable it) {
                                    // onErrorReturn is attached to the per-request stream, so a
                                    // failure becomes one Error item and ends only that request
                                    // while the outer stream keeps taking credentials;
                                    // String.valueOf turns a null message into the text "null".
                                    return new AppConstantsResult.Error(
                                            String.valueOf(it.getMessage()), it);
                                }
                            });
                }
            });
        }
    }
}
