/*
 * Wraps saving a recently completed order in a deferred Observable: RecentOrderSaveTask runs only
 * when the stream is subscribed, on that subscription's thread, and its return value is what the
 * stream emits.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.order.RecentOrderSaveTask;

final class RecentOrderSaver implements rx.functions.Func1 {
    private final OrderAheadRepository repository;

    RecentOrderSaver(OrderAheadRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object call(Object obj) {
        return rx.Observable.fromCallable(new RecentOrderSaveTask(this.repository, (RecentlyCompletedOrder) obj));
    }
}
