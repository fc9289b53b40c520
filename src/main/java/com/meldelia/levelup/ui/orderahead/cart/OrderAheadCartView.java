package com.meldelia.levelup.ui.orderahead.cart;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

/**
 * View contract for displaying the order-ahead cart, its loading state and errors.
 */
public interface OrderAheadCartView {
    void hideCart();

    void showCart();

    void showItem(OrderAheadCartItem item);

    void showError(String message);

    void hideLoading();

    void getTracker();
}
