/*
 * Filter predicate for completed-order polling: it passes a result only when its response error
 * code is not PROCESSING, by delegating to CompletedOrderStatusObservable.isNotProcessing, so
 * in-progress polls are dropped.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.data.request.ApiResult;

final class CompletedOrderStatusMapper implements rx.functions.Func1<ApiResult<CompletedOrder>, Boolean> {

    private final CompletedOrderStatusObservable observable;

    @Override
    public final Boolean call(final ApiResult<CompletedOrder> t) {
        return CompletedOrderStatusObservable.isNotProcessing(t);
    }

    CompletedOrderStatusMapper(final CompletedOrderStatusObservable observable) {
        this.observable = observable;
    }
}
