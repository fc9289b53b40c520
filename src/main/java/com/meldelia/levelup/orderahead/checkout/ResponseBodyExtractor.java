/*
 * Unwraps a successful ApiResult into a one-item stream of its body, otherwise an error stream
 * from toError; PhoneChangeHandler uses it for the user fetched by phone.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.data.request.ApiResult;

final class ResponseBodyExtractor implements rx.functions.Func1 {

    private final OrderStatusLoader loader;

    ResponseBodyExtractor(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        return apiResult.isSuccess() ? rx.Observable.just(apiResult.body) : OrderStatusLoader.toError(apiResult.response);
    }
}
