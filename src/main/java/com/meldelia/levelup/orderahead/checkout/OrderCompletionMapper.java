/*
 * Adds a side effect on success between a completed-order status request and its subscriber: a
 * recent-order record built from the order and the stored completion URL is saved before the
 * result moves on.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.request.ApiResult;

final class OrderCompletionMapper implements rx.functions.Func1 {
    private final CompletedOrderStatusObservable observable;

    OrderCompletionMapper(CompletedOrderStatusObservable observable) {
        this.observable = observable;
    }

    /**
     * On success, stores the completed order together with the configured completion URL and then emits the
     * original result again.
     */
    @Override
    public final Object call(Object obj) {
        CompletedOrderStatusObservable completedOrderStatusObservable = this.observable;
        ApiResult apiResult = (ApiResult) obj;
        rx.Observable b = rx.Observable.just(apiResult);
        // take(1) limits the save to the first configuration item even if that stream keeps
        // emitting; ResultSelector drops the save task's output and returns the original result,
        // so downstream always receives an ApiResult.
        return (apiResult == null || !apiResult.isSuccess()) ? b : completedOrderStatusObservable.repository.loadOrderAheadConfiguration().take(1).map(OrderAheadConfiguration::getOrderCompletionUrl).map(new RecentOrderMapper(completedOrderStatusObservable, (CompletedOrder) apiResult.body)).flatMap(new RecentOrderSaver(completedOrderStatusObservable.repository), new ResultSelector(apiResult));
    }
}
