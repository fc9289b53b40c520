package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.data.request.ApiResult;

/**
 * Unwraps a successful or still-processing result's body, or fails the stream with the response's error.
 */
final class ResponsePayloadExtractor implements rx.functions.Func1 {
    private final OrderStatusLoader loader;

    ResponsePayloadExtractor(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        // A successful or still-processing result is unwrapped; one with a null body is emitted as null.
        return apiResult.isSuccess() || ErrorCode.PROCESSING == apiResult.getStatus() ? rx.Observable.just(apiResult.body) : OrderStatusLoader.toError(apiResult.response);
    }
}
