/*
 * Builds the record saved after a completed order from its number and merchant name, a ready time
 * from CompletedOrderStatusObservable.readyTimeMillis, and the completion URL emitted by the
 * configuration stream.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;

final class RecentOrderMapper implements rx.functions.Func1 {

    private final CompletedOrder completedOrder;
    private final CompletedOrderStatusObservable observable;

    RecentOrderMapper(CompletedOrderStatusObservable observable, CompletedOrder completedOrder) {
        this.observable = observable;
        this.completedOrder = completedOrder;
    }

    @Override
    public final Object call(Object obj) {
        // The same completed order is reused for each URL received; OrderCompletionMapper feeds at
        // most one.
        CompletedOrder order = this.completedOrder;
        String completionUrl = (String) obj;
        return new RecentlyCompletedOrder(order.getOrderNumber(), completionUrl, CompletedOrderStatusObservable.readyTimeMillis(order), order.getMerchantName());
    }
}
