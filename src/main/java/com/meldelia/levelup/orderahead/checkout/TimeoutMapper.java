/*
 * repeatWhen handler for viewable-order polling: each completion is delayed 1000 ms on delay's
 * default scheduler before the fetch is resubscribed.
 */
package com.meldelia.levelup.orderahead.checkout;

import java.util.concurrent.TimeUnit;

final class TimeoutMapper implements rx.functions.Func1 {
    
    private final OrderViewableObservable observable;
    
    @Override
    public final Object call(final Object t) {
        return ((rx.Observable) t).delay(1000L, TimeUnit.MILLISECONDS);
    }
    
    TimeoutMapper(final OrderViewableObservable observable) {
        this.observable = observable;
    }
}
