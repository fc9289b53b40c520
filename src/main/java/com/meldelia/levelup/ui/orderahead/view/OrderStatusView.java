package com.meldelia.levelup.ui.orderahead.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;

/**
 * The screen that shows an order while it is processing, driven by
 * {@link com.meldelia.levelup.ui.locations.OrderStatusPresenter}.
 */
public interface OrderStatusView {

    /**
     * @return true if the processing messages are on screen.
     */
    boolean isProcessingShown();

    /**
     * Show the processing messages used when paying at the pay screen.
     */
    void showPayProcessingMessages();

    /**
     * Show the processing messages used for an order-ahead order.
     */
    void showOrderAheadProcessingMessages();

    /**
     * The completed order is being loaded.
     */
    void showLoading();

    /**
     * Empty the cart and reset the order-ahead configuration.
     */
    void clearCart();

    /**
     * Hide the network error message.
     */
    void hideError();

    /**
     * Show that the network could not be reached.
     */
    void showNetworkError();

    /**
     * Show the completed order.
     *
     * @param order the completed order.
     */
    void showCompletedOrder(@NonNull CompletedOrder order);

    /**
     * The order-ahead order failed.
     *
     * @param message the server's message, or null.
     */
    void showOrderAheadError(@Nullable String message);

    /**
     * The order placed at the pay screen failed.
     *
     * @param message the server's message, or null.
     */
    void showPayScreenError(@Nullable String message);

    /**
     * The processing screen was shown in pay screen mode.
     */
    void onProcessingOrderShown();

    /**
     * The user closed the processing screen.
     */
    void onProcessingOrderClosed();
}
