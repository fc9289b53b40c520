/*
 * Turns the result of placing an order into a stream of viewable-order results. On success it
 * fetches the viewable order for the returned body, repeats that fetch one second after each
 * completion until a result is no longer PROCESSING, and emits only that final result. On failure
 * it emits one result wrapping the same response.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.data.request.ApiResult;

final class OrderStatusMapper
        implements rx.functions.Func1<ApiResult<OrderStatus>, rx.Observable<ApiResult<ViewableOrder>>> {
    private final OrderViewableObservable observable;
    
    @Override
    public final rx.Observable<ApiResult<ViewableOrder>> call(final ApiResult<OrderStatus> t) {
        return t.response.isSuccessful() ?
                observable.repository.fetchViewableOrder(t.body)
                        .repeatWhen(new TimeoutMapper(observable))
                        .takeUntil(new NotProcessingMapper(observable))
                        // Only results that are no longer processing are emitted.
                        .filter(new NotProcessingFilter(observable))
                // This is an actual error. Let it propagate up.
                : rx.Observable.just(new ApiResult<ViewableOrder>(t.response));
    }
    
    OrderStatusMapper(final OrderViewableObservable observable) {
        this.observable = observable;
    }
}
