/*
 * repeatWhen handler for completed-order polling: it delays each completion notification by 1000
 * ms on the observable's poll scheduler, so the next resubscription happens one second later.
 */
package com.meldelia.levelup.orderahead.checkout;

import java.util.concurrent.TimeUnit;

final class ReadyTimeoutMapper implements rx.functions.Func1 {

    private final CompletedOrderStatusObservable observable;

    @Override
    public final Object call(final Object t) {
        return ((rx.Observable) t).delay(1000L, TimeUnit.MILLISECONDS, observable.pollScheduler);
    }

    ReadyTimeoutMapper(final CompletedOrderStatusObservable observable) {
        this.observable = observable;
    }
}
