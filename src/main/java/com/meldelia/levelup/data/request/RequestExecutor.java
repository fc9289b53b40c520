/*
 * Sends one ApiRequest through the shared NetworkClient and wraps the response in an ApiResult,
 * parsing the body only when its error code is in an accepted list. The async variants defer
 * execute until subscription, and the one without a list accepts only OK. Failures after the
 * response arrives come back as body-less results instead of being thrown.
 */
package com.meldelia.levelup.data.request;

import android.content.Context;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import rx.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RequestExecutor {
    private final Context appContext;
    private final ApiRequest client;

    public RequestExecutor(Context context, ApiRequest client) {
        // Keeps the application context so the executor does not hold on to a shorter-lived one.
        this.appContext = context.getApplicationContext();
        this.client = client;
    }

    public final <T> Observable<ApiResult<T>> executeAsync(final ResponseParser<T> parser) {
        return Observable.fromCallable(new Callable<ApiResult<T>>() {
            @Override
            public final ApiResult<T> call() throws Exception {
                return RequestExecutor.this.execute(parser, Collections.singletonList(ErrorCode.OK));
            }
        });
    }

    public final <T> Observable<ApiResult<T>> executeAsync(final ResponseParser<T> parser, final List<ErrorCode> codes) {
        return Observable.fromCallable(new Callable<ApiResult<T>>() {
            @Override
            public final ApiResult<T> call() throws Exception {
                return RequestExecutor.this.execute(parser, codes);
            }
        });
    }

    public final <T> ApiResult<T> execute(ResponseParser<T> parser, List<ErrorCode> codes) {
        // The send blocks; through executeAsync it runs on whatever scheduler the Observable is
        // subscribed on.
        ApiResponse response = NetworkClient.getInstance(appContext).send(client);
        try {
            return executeAndParse(parser, codes, response);
        } catch (RequestException e) {
            // Callers check isSuccess on the returned result rather than catching an exception.
            return new ApiResult<>(e.response);
        }
    }

    private static <T> ApiResult<T> executeAndParse(ResponseParser<T> parser, List<ErrorCode> codes, ApiResponse response) throws RequestException {
        try {
            // For example, with accepted codes OK and PROCESSING, a response with any other code
            // comes back unparsed with a null body.
            if (parser == null || !codes.contains(response.errorCode)) {
                return new ApiResult<>(response);
            }
            String contents = response.body;
            if (contents != null) {
                return new ApiResult<>(response, parser.parse(contents));
            }
            // An accepted code with no body text counts as a failure and returns the original
            // response.
            throw new RequestException(response);
        } catch (com.google.gson.JsonParseException parseException) {
            // The replacement response is built from the original and marked ERROR_PARSING, or
            // ERROR_UNKNOWN for any other runtime error.
            throw new RequestException(new ApiResponse(ErrorCode.ERROR_PARSING, response), parseException);
        } catch (RuntimeException exception) {
            throw new RequestException(new ApiResponse(ErrorCode.ERROR_UNKNOWN, response), exception);
        }
    }
}
