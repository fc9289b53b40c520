package com.meldelia.levelup.core.net.api;

import e.n;

/**
 * A mapper handling error conditions.
 */
final class ErrorResultMapper implements f.c.f_2 {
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
    ErrorResultMapper(final ResultCallAdapterFactory callAdapterFactory,
                      final n retrofit) {
        this.callAdapterFactory = callAdapterFactory;
        this.retrofit = retrofit;
    }

    @Override
    public Object a(final Object o) {
        final Throwable throwable = (Throwable) o;
        // Every upstream error is replaced by an errored stream carrying an ApiException, so
        // subscribers see a single exception type.
        return f.f_2.b(
                callAdapterFactory.toApiException(throwable, retrofit));
    }
}
