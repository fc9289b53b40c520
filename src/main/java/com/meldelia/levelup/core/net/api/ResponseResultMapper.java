package com.meldelia.levelup.core.net.api;

import e.n;

/**
 * A mapper turning unsuccessful responses into errors.
 */
final class ResponseResultMapper implements f.c.f_2 {
    /**
     * The adapter factory used to provide the exception decoding.
     */
    private final ResultCallAdapterFactory callAdapterFactory;

    /**
     * The current (non-null) framework used to process the web request.
     */
    private final n retrofit;

    /**
     * Initialize final properties.
     *
     * @param callAdapterFactory The host call adapter factory.
     * @param retrofit The host retrofit framework instance.
     */
    ResponseResultMapper(final ResultCallAdapterFactory callAdapterFactory,
                         final n retrofit) {
        this.callAdapterFactory = callAdapterFactory;
        this.retrofit = retrofit;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object a(final Object o) {
        final e.m<?> response = (e.m<?>) o;
        // An unsuccessful status is turned into an error here, even though the call itself
        // finished.
        if (!response.a.a()) {
            final ApiException apiHttpException =
                    new ApiException(
                            "API error: " + response, response,
                            callAdapterFactory.parseErrors(retrofit, response)
                    );

            // The message includes the response, and errors parsed from its body go with the
            // exception.
            return f.f_2.b(apiHttpException);
        } else {
            // A successful response is passed on unchanged as a one-item stream.
            return f.f_2.b(response);
        }
    }
}
