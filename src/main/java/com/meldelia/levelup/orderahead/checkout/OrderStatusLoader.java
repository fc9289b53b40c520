/*
 * Drives order-ahead checkout as one Rx chain: resolve the user, place the order from stored
 * configuration and cart, store the returned completion URL, post to it and emit the status. Step
 * classes read the repository, phone and scheduler through the package-private fields here, and
 * toError gives them a shared way to fail.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;

import rx.Scheduler;

import java.io.IOException;

public final class OrderStatusLoader extends SubscribableUseCase<OrderStatus> {
    final OrderAheadRepository store;
    final String phone;
    /**
     * Defaults to the computation scheduler; the steps subscribe their blocking work on it.
     */
    final rx.Scheduler scheduler;

    private OrderStatusLoader(OrderAheadRepository store, String phone, Scheduler scheduler) {
        this.store = store;
        this.phone = phone;
        this.scheduler = scheduler;
    }
    
    public OrderStatusLoader(OrderAheadRepository store, String phone) {
        this(store, phone, rx.schedulers.Schedulers.computation());
    }
    
    @Override
    public final rx.Observable<OrderStatus> createObservable() {
        // Order matters: each step consumes the previous output (user, order, viewable result,
        // URL, stored URL, API result). Only the first user loaded places the order, so it is placed once.
        return this.store.loadUser().take(1)
                .observeOn(this.scheduler)
                .flatMap(new PhoneChangeHandler(this))
                .flatMap(new OrderAheadLoader(this))
                .flatMap(new OrderConfirmer(this))
                .flatMap(new CompletionUrlResolver(this))
                .flatMap(new ConfigUpdater(this))
                .flatMap(new OrderStatusPoster(this))
                .flatMap(new ResponsePayloadExtractor(this));
    }
    
    static <T> rx.Observable<T> toError(ApiResponse response) {
        // The message is the first reported error's, or null when there are none, with the
        // response's exception as cause.
        return rx.Observable.error(new IOException(response.hasErrors() ? response.errors.get(0).getMessage() : null, response.getException()));
    }
}
