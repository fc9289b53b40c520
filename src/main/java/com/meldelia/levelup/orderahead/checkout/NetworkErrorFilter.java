/*
 * Stop condition for completed-order polling: true once a result is neither PROCESSING nor
 * ERROR_NETWORK, so in-progress results and network failures both keep polling alive, while any
 * other outcome, success or error, ends it.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.data.request.ApiResult;

final class NetworkErrorFilter implements rx.functions.Func1<ApiResult<CompletedOrder>, Boolean> {
    private final CompletedOrderStatusObservable observable;

    @Override
    public final Boolean call(final ApiResult<CompletedOrder> t) {
        return CompletedOrderStatusObservable.isNotProcessing(t)
                && t.response.errorCode != ErrorCode.ERROR_NETWORK;
    }

    NetworkErrorFilter(final CompletedOrderStatusObservable observable) {
        this.observable = observable;
    }
}
