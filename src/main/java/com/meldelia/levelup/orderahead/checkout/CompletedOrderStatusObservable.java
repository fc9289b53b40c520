/*
 * Polls for a completed order until it leaves the processing state. It takes the first order-ahead
 * configuration, switches to the observe scheduler, reads the completion URL and fetches the
 * order; after each round completes, ReadyTimeoutMapper waits one second on the poll scheduler and
 * the whole chain resubscribes, including a fresh configuration read. NetworkErrorFilter ends
 * polling after the first result that is neither PROCESSING nor a network error,
 * CompletedOrderStatusMapper drops PROCESSING results, and each surviving result goes through
 * OrderCompletionMapper.
 */
package com.meldelia.levelup.orderahead.checkout;

import com.meldelia.levelup.campaign.fetch.SubscribableUseCase;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;

import rx.Scheduler;

import java.text.ParseException;

/**
 * Use case used for fetching completed order status.
 */
public final class CompletedOrderStatusObservable extends SubscribableUseCase<ApiResult<CompletedOrder>> {

    /**
     * Observed on after the first configuration item, before the completion URL is read.
     */
    private final Scheduler observeScheduler;

    /**
     * The scheduler that waits between repeated completed-order fetches.
     */
    final Scheduler pollScheduler;

    final OrderAheadRepository repository;

    private CompletedOrderStatusObservable(
            final OrderAheadRepository repository,
            final Scheduler pollScheduler,
            final Scheduler observeScheduler) {

        this.repository = repository;
        this.pollScheduler = pollScheduler;
        this.observeScheduler = observeScheduler;
    }

    /**
     * Construct a new {@link CompletedOrderStatusObservable}.
     *
     * @param repository the repository for fetching completed order status
     */
    public CompletedOrderStatusObservable(final OrderAheadRepository repository) {
        // Uses the default schedulers for polling and observing.
        this(repository, rx.schedulers.Schedulers.io(), rx.schedulers.Schedulers.computation());
    }

    @Override
    public final rx.Observable<ApiResult<CompletedOrder>> createObservable() {
        // take(1) limits each polling round to a single configuration and therefore a single
        // completion URL.
        return repository.loadOrderAheadConfiguration().take(1)
                .observeOn(observeScheduler)
                .map(OrderAheadConfiguration::getOrderCompletionUrl)
                .flatMap(repository::fetchCompletedOrder)
                .repeatWhen(new ReadyTimeoutMapper(this))
                .takeUntil(new NetworkErrorFilter(this))
                .filter(new CompletedOrderStatusMapper(this))
                .flatMap(new OrderCompletionMapper(this));
    }

    /**
     * Precondition: apiResult and its response are non-null; a null in either place throws
     * NullPointerException.
     */
    static Boolean isNotProcessing(final ApiResult<CompletedOrder> apiResult) {
        return apiResult.response.errorCode != ErrorCode.PROCESSING;
    }

    /**
     * Returns the ready time in epoch milliseconds, or -1 when readyAt is null; a value that fails
     * to parse with the default format is rethrown as IllegalStateException.
     */
    static long readyTimeMillis(final CompletedOrder completedOrder) {

        if (completedOrder.getReadyAt() == null) {
            return -1L;

        } else {
            try {
                return DateFormatUtils.parseDate(completedOrder.getReadyAt(),
                        DateFormatUtils.getDefaultFormat()).getTime();

            } catch (final ParseException e) {
                throw new IllegalStateException("Unable to parse the ready time.", e);
            }
        }
    }

}
