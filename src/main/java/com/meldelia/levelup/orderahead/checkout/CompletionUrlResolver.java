/*
 * Maps a viewable-order ApiResult to a one-item stream of its completion URL when successful,
 * otherwise to an error stream that OrderStatusLoader.toError builds from the response.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.request.ApiResult;

final class CompletionUrlResolver implements rx.functions.Func1 {

    private final OrderStatusLoader loader;

    CompletionUrlResolver(OrderStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call(Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        return apiResult.isSuccess() ? rx.Observable.just(((ViewableOrder) apiResult.body).getOrderCompletionUrl()) : OrderStatusLoader.toError(apiResult.response);
    }
}
