/*
 * Pairs a network response with an optional parsed body of type T. Success and error code are read
 * from the wrapped response, so a result made with the one-argument constructor still reports them
 * while its body stays null.
 */
package com.meldelia.levelup.data.request;

import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;

public final class ApiResult<T> {
    public final T body;

    public final ApiResponse response;

    public ApiResult(ApiResponse response) {
        this(response, null);
    }

    public ApiResult(ApiResponse response, T body) {
        this.response = response;
        this.body = body;
    }

    public final boolean isSuccess() {
        return this.response.isSuccessful();
    }

    public final T getBody() {
        return body;
    }

    public final ErrorCode getStatus() {
        return this.response.errorCode;
    }

    public final ApiResponse getResponse() {
        return this.response;
    }
}
