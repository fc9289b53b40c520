package com.meldelia.levelup.core.net.api;

import retrofit2.Retrofit;
import rx.Observable;
import rx.functions.Func1;

/**
 * A mapper handling error conditions.
 */
final class ErrorResultMapper implements Func1 {
    /**
     * The adapter factory used to provide the exception decoding.
     */
    private final ResultCallAdapterFactory callAdapterFactory;

    /**
     * The current (non-null) framework used to process the web request.
     */
    private final Retrofit retrofit;

    /**
     * Initialize final properties.
     *
     * @param callAdapterFactory The host call adapter factory.
     * @param retrofit The host retrofit framework instance.
     */
    ErrorResultMapper(final ResultCallAdapterFactory callAdapterFactory,
                      final Retrofit retrofit) {
        this.callAdapterFactory = callAdapterFactory;
        this.retrofit = retrofit;
    }

    @Override
    public Object call(final Object o) {
        final Throwable throwable = (Throwable) o;
        // Every upstream error is replaced by an errored stream carrying an ApiException, so
        // subscribers see a single exception type.
        return Observable.error(
                callAdapterFactory.toApiException(throwable, retrofit));
    }
}
