package com.meldelia.levelup.core.net.api;

import retrofit2.Retrofit;
import rx.Observable;
import rx.functions.Func1;
import retrofit2.Response;

/**
 * A mapper turning unsuccessful responses into errors.
 */
final class ResponseResultMapper implements Func1 {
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
    ResponseResultMapper(final ResultCallAdapterFactory callAdapterFactory,
                         final Retrofit retrofit) {
        this.callAdapterFactory = callAdapterFactory;
        this.retrofit = retrofit;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object call(final Object o) {
        final Response<?> response = (Response<?>) o;
        // An unsuccessful status is turned into an error here, even though the call itself
        // finished.
        if (!response.isSuccessful()) {
            final ApiException apiHttpException =
                    new ApiException(
                            "API error: " + response, response,
                            callAdapterFactory.parseErrors(retrofit, response)
                    );

            // The message includes the response, and errors parsed from its body go with the
            // exception.
            return Observable.error(apiHttpException);
        } else {
            // A successful response is passed on unchanged as a one-item stream.
            return Observable.just(response);
        }
    }
}
