package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.Error;

import e.n;
import e.p;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import okhttp3.ac;

/**
 * Adapt the Rx results of Retrofit web requests so that failures are delivered as
 * {@link ApiException}s.
 */
final class ResultCallAdapterFactory extends e.c_2.a_2 {

    /**
     * Create a Retrofit 2 call adapter for our Rx web requests which maps failures to
     * {@link ApiException}s.
     *
     * @param type The web request return type.
     * @param annotations The Retrofit annotations used on the web request method.
     * @param retrofit The Retrofit instance.
     * @return The call adapter for this call if we need one, otherwise {@code null}.
     */
    @Override
    public e.c_2<?, ?> a(final Type type,
                                        final Annotation[] annotations,
                                        final n retrofit) {
        // Only calls returning the Rx type are adapted. Returning null lets Retrofit look for
        // another adapter.
        if (p.a(type) != f.f_2.class) {
            return null;
        }


        // When the element type is itself a response wrapper, non-2xx responses reach onNext. The
        // extra mapping step turns them into errors.
        final boolean wrapped = type instanceof ParameterizedType
                && p.a(p.a(0, (ParameterizedType) type)) == e.m.class;
        // Passing this skips this factory, so the call is delegated to the next Rx adapter and
        // does not recurse.
        final e.c_2 delegate = retrofit.a(this, type, annotations);

        return new e.c_2() {
            @Override
            public Type a() {
                return delegate.a();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object a(final e.b_2 call) {
                final f.f_2 rxCall = (f.f_2) delegate.a(call);
                if (wrapped) {
                    // Error mapping runs before response mapping. Both paths therefore fail with
                    // an ApiException, whether the failure is a transport error or a non-success
                    // response.
                    return rxCall
                            .e(new ErrorResultMapper(ResultCallAdapterFactory.this, retrofit))
                            .c(new ResponseResultMapper(ResultCallAdapterFactory.this, retrofit));
                } else {
                    return rxCall.e(new UnwrappedErrorResultMapper(ResultCallAdapterFactory.this, retrofit));
                }
            }
        };
    }

    /**
     * Convert an exception to an {@link ApiException}.
     *
     * @param throwable The exception to convert.
     * @param retrofit The Retrofit framework.
     * @return the API representation of the exception.
     */
    final ApiException toApiException(final Throwable throwable,
                                                         final n retrofit) {
        if (throwable instanceof e.h) {
            final e.m<?> response = ((e.h) throwable).a;
            // An HTTP error exception carries the response, so its body is parsed into errors.
            return new ApiException(throwable, response, parseErrors(retrofit, response));
        } else {
            // Other failures, such as I/O errors, get no response and the fixed errors list.
            return new ApiException(throwable);
        }
    }

    /**
     * Try parsing the body of the {@code response} to a {@link List} of {@link Error}s.
     *
     * @param retrofit The framework to use for parsing.
     * @param response The response containing a body to parse.
     * @return the list of parsed errors, or an empty list if parsing fails.
     */
    @SuppressWarnings("unchecked")
    final List<Error> parseErrors(final n retrofit,
                                                     final e.m<?> response) {
        if (response != null) {
            final ac responseBody = response.c;
            if (responseBody != null) {
                try {
                    // The body is converted with the Retrofit converter for List<Error>. A body
                    // that is not such a list throws IOException, which gives the empty list.
                    final List<Error> errors = (List<Error>) retrofit.a(
                            new com.google.gson.b.a_2<List<Error>>() {}.b,
                            new Annotation[0]).a(responseBody);
                    if (errors != null) {
                        return errors;
                    }
                } catch (final IOException e) {
                    // Default to the empty list
                }
            }
        }
        // The method never returns null. A missing response, a missing body or a failed parse all
        // give the empty list.
        return Collections.emptyList();
    }

}
