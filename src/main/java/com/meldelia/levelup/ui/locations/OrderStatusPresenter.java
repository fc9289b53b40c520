/*
 * Loads a completed order and drives an OrderStatusView from the result. The constructor builds
 * two loaders on the order service's order-ahead repository. presenterView is a public field that
 * must be assigned before loadCompletedOrder runs. A successful response clears the stored
 * completion URL and date in the order-ahead config, clears the cart and shows the order. A
 * network error only shows a network message. Any other failure clears the URL and shows an
 * order-ahead or pay-screen error, chosen by mode.
 */
package com.meldelia.levelup.ui.locations;

import android.support.annotation.NonNull;

import com.meldelia.levelup.campaign.fetch.ResultCallback;
import com.meldelia.levelup.orderahead.checkout.CompletedOrderStatusObservable;
import com.meldelia.levelup.orderahead.checkout.OrderStatusLoader;
import com.meldelia.levelup.orderahead.checkout.values.DateValues;
import com.meldelia.levelup.orderahead.checkout.values.UrlValues;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.rx.ErrorLoggingSubscriber;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.orderahead.BasePresenter;
import com.meldelia.levelup.ui.orderahead.view.OrderStatusView;

/** Presenter for order status. */
public final class OrderStatusPresenter extends BasePresenter<OrderStatusView> {
    /** @see com.meldelia.levelup.orderahead.checkout.CompletedOrderStatusObservable */
    public final ResultCallback<ApiResult<CompletedOrder>> completedOrderLoader;

    /** @see com.meldelia.levelup.orderahead.checkout.OrderStatusLoader */
    public final ResultCallback<OrderStatus> orderStatusLoader;

    /**
     * Supplies the order-ahead repository for both loaders and runs the config updates that reset
     * the stored URL and date.
     */
    final OrderAheadUseCases orderService;
    /**
     * Never set in this class, yet every callback calls it without a null check.
     */
    public OrderStatusView presenterView;
    /**
     * Decides which of the two error displays a failure uses.
     */
    public final OrderMode mode;

    /**
     * Instantiate a new presenter.
     *
     * @param orderService             The order service.
     * @param phoneNumber              The phone number the order is placed with
     * @param mode Order ahead mode
     */
    public OrderStatusPresenter(@NonNull final OrderAheadUseCases orderService,
                                @NonNull final String phoneNumber,
                                @NonNull final OrderMode mode
                                ) {
        this.orderService = orderService;
        this.mode = mode;
        final OrderAheadRepository orderAheadRepository = this.orderService.orderAheadRepository;
        // The phone number passed to the constructor is used only by this loader.
        this.orderStatusLoader = new OrderStatusLoader(orderAheadRepository,
                phoneNumber);
        this.completedOrderLoader =
                new CompletedOrderStatusObservable(this.orderService.orderAheadRepository);

    }

    public final void loadCompletedOrder() {
        // The loading state is shown before subscribing, so it is visible while the request is
        // pending.
        presenterView.showLoading();
        // A fresh callback is built on each call.
        this.completedOrderLoader.subscribe(completedOrderCallback());
    }

    private rx.Subscriber<ApiResult<CompletedOrder>> completedOrderCallback() {
        return new ErrorLoggingSubscriber<ApiResult<CompletedOrder>>() {
            @Override
            public void onNext(final ApiResult<CompletedOrder> result) {
                if (result.response.isSuccessful()) {
                    // The order completion URL is cleared by executing a use case with null URL
                    // values, which also happens on every error path.
                    clearOrderCompletionUrl();
                    final CompletedOrder completedOrder = result.body;
                    // Resets the stored date. The call is subscribed with only an
                    // ErrorLoggingSubscriber, so the view updates below do not wait for it.
                    orderService
                            .updateOrderAheadConfig(new DateValues(null))
                            .subscribe(new ErrorLoggingSubscriber<>()
                    );
                    presenterView.clearCart();
                    presenterView.hideError();
                    presenterView.showCompletedOrder(completedOrder);

                } else {
                    // A network error shows its own message and, unlike other failures, does not
                    // clear the order completion URL.
                    if (result.response.errorCode == ErrorCode.ERROR_NETWORK) {
                        presenterView.showNetworkError();
                    } else {
                        // The message is derived from the failed response before the URL is
                        // cleared.
                        final String errorMessage = ErrorMessages.getErrorMessage(result.response);
                        clearOrderCompletionUrl();
                        if (mode == OrderMode.ORDER_AHEAD) {
                            presenterView.showOrderAheadError(errorMessage);
                        } else {
                            presenterView.showPayScreenError(errorMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(final Throwable e) {
                clearOrderCompletionUrl();
                if (mode == OrderMode.ORDER_AHEAD) {
                    // A thrown error gives the view no message, so null is passed and the view
                    // must handle that.
                    presenterView.showOrderAheadError(null);
                } else {
                    presenterView.showPayScreenError(null);
                }
            }
        };
    }

    /**
     * Package-private so OrderStatusSubscriber can call it from its error path.
     */
    final void clearOrderCompletionUrl() {
        orderService
                .updateOrderAheadConfig(new UrlValues(null))
                .subscribe(new ErrorLoggingSubscriber<>());
    }
}
