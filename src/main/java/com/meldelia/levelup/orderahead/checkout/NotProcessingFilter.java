/*
 * Predicate over viewable-order results that is true when the error code is anything but
 * PROCESSING; OrderStatusMapper applies it as a filter so only finished results, successful or
 * failed, reach subscribers.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.data.request.ApiResult;

final class NotProcessingFilter implements rx.functions.Func1<ApiResult<ViewableOrder>, Boolean> {
    private final OrderViewableObservable observable;
    
    @Override
    public final Boolean call(final ApiResult<ViewableOrder> t) {
        return t.response.errorCode != ErrorCode.PROCESSING;
    }
    
    NotProcessingFilter(final OrderViewableObservable observable) {
        this.observable = observable;
    }
}
