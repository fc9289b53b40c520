package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.Error;


import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import rx.Observable;
import retrofit2.Response;

/**
 * Adapt the Rx results of Retrofit web requests so that failures are delivered as
 * {@link ApiException}s.
 */
final class ResultCallAdapterFactory extends CallAdapter.Factory {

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
    public CallAdapter<?, ?> get(final Type type,
                                        final Annotation[] annotations,
                                        final Retrofit retrofit) {
        // Only calls returning the Rx type are adapted. Returning null lets Retrofit look for
        // another adapter.
        if (getRawType(type) != Observable.class) {
            return null;
        }


        // When the element type is itself a response wrapper, non-2xx responses reach onNext. The
        // extra mapping step turns them into errors.
        final boolean wrapped = type instanceof ParameterizedType
                && getRawType(getParameterUpperBound(0, (ParameterizedType) type)) == Response.class;
        // Passing this skips this factory, so the call is delegated to the next Rx adapter and
        // does not recurse.
        final CallAdapter delegate = retrofit.nextCallAdapter(this, type, annotations);

        return new CallAdapter() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object adapt(final Call call) {
                final Observable rxCall = (Observable) delegate.adapt(call);
                if (wrapped) {
                    // Error mapping runs before response mapping. Both paths therefore fail with
                    // an ApiException, whether the failure is a transport error or a non-success
                    // response.
                    return rxCall
                            .onErrorResumeNext(new ErrorResultMapper(ResultCallAdapterFactory.this, retrofit))
                            .flatMap(new ResponseResultMapper(ResultCallAdapterFactory.this, retrofit));
                } else {
                    return rxCall.onErrorResumeNext(new ErrorResultMapper(ResultCallAdapterFactory.this, retrofit));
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
                                                         final Retrofit retrofit) {
        if (throwable instanceof HttpException) {
            final Response<?> response = ((HttpException) throwable).response();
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
    final List<Error> parseErrors(final Retrofit retrofit,
                                                     final Response<?> response) {
        if (response != null) {
            final ResponseBody responseBody = response.errorBody();
            if (responseBody != null) {
                try {
                    // The body is converted with the Retrofit converter for List<Error>. A body
                    // that is not such a list throws IOException, which gives the empty list.
                    final List<Error> errors = (List<Error>) retrofit.responseBodyConverter(
                            new com.google.gson.reflect.TypeToken<List<Error>>() {}.getType(),
                            new Annotation[0]).convert(responseBody);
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
