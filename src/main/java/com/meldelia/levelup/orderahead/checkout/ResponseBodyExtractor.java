package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.data.request.ApiResult;

/**
 * Unwraps the user-lookup body on success and fails the stream otherwise.
 */
final class ResponseBodyExtractor implements f.c.f_2 {

    private final OrderStatusLoader loader;

    ResponseBodyExtractor(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object a(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        // Same rule as the payload extractor: only isSuccess decides, not body presence.
        return apiResult.isSuccess() ? f.f_2.b(apiResult.body) : OrderStatusLoader.toError(apiResult.response);
    }
}
