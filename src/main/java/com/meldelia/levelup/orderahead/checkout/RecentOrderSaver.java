package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.order.RecentOrderSaveTask;

/**
 * Wraps the save of one recent order as a deferred task, so nothing is written until subscription.
 */
final class RecentOrderSaver implements f.c.f_2 {
    private final OrderAheadRepository repository;

    RecentOrderSaver(OrderAheadRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object a(Object obj) {
        return f.f_2.a(new RecentOrderSaveTask(this.repository, (RecentlyCompletedOrder) obj));
    }
}
