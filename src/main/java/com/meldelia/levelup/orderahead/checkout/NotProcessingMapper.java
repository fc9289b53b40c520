/*
 * Same test as NotProcessingFilter, used by OrderStatusMapper as the takeUntil condition: the
 * first result whose code is not PROCESSING is emitted and then ends the repeated viewable-order
 * polling.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.data.request.ApiResult;

final class NotProcessingMapper implements rx.functions.Func1<ApiResult<ViewableOrder>, Boolean> {
    private final OrderViewableObservable observable;
    
    @Override
    public final Boolean call(final ApiResult<ViewableOrder> t) {
        return t.response.errorCode != ErrorCode.PROCESSING;
    }
    
    NotProcessingMapper(final OrderViewableObservable observable) {
        this.observable = observable;
    }
}
