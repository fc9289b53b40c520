/*
 * An IOException that carries the ApiResponse behind a failed request, so RequestExecutor can
 * catch it and turn it back into an ApiResult, keeping the cause when there is one.
 */
package com.meldelia.levelup.data.request;

import com.meldelia.levelup.core.net.ApiResponse;

import java.io.IOException;

public final class RequestException extends IOException {
    private static final long serialVersionUID = -8871864816515730291L;

    final ApiResponse response;

    public RequestException(ApiResponse response) {
        super();
        this.response = response;
    }

    public RequestException(ApiResponse response, Exception cause) {
        super(cause);
        this.response = response;
    }
}
