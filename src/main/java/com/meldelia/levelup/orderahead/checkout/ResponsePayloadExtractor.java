package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.data.request.ApiResult;

/**
 * Unwraps a successful result's body, or fails the stream with the response's error.
 */
final class ResponsePayloadExtractor implements f.c.f_2 {
    private final OrderStatusLoader loader;

    ResponsePayloadExtractor(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object a(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        // A successful result with a null body is emitted as null.
        return apiResult.isSuccess() ? f.f_2.b(apiResult.body) : OrderStatusLoader.toError(apiResult.response);
    }
}
