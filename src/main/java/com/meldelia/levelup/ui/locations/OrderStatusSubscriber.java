/*
 * Bridges an order-status stream to OrderStatusPresenter. Any status value, whatever it holds,
 * triggers loadCompletedOrder. An error clears the order completion URL and shows the throwable's
 * message as an order-ahead or pay-screen error, depending on the presenter's mode.
 */
package com.meldelia.levelup.ui.locations;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.rx.ErrorLoggingSubscriber;

/** Loads the completed order once the order status has been received. */
public class OrderStatusSubscriber extends ErrorLoggingSubscriber<OrderStatus> {

    final OrderStatusPresenter presenter;

    public OrderStatusSubscriber(final OrderStatusPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(final OrderStatus unused) {
        presenter.loadCompletedOrder();
    }

    @Override
    public void onError(final Throwable throwable) {
        // The message may be null; it is passed to the view unchanged.
        final String errorMessage = throwable.getMessage();
        presenter.clearOrderCompletionUrl();
        if (presenter.mode == OrderMode.ORDER_AHEAD) {
            presenter.presenterView.showOrderAheadError(errorMessage);
        } else {
            presenter.presenterView.showPayScreenError(errorMessage);
        }
    }
}
