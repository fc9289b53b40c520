package com.meldelia.levelup.ui.orderahead.cart;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;

/**
 * Contract of the screen that holds the order-ahead cart: it clears the cart, shows a cart item,
 * reloads the menu, closes the review and starts the add-card and order-processing screens.
 */
public interface OrderAheadCartView {
    void reloadMenu();

    void startAddCard();

    void showItem(OrderAheadCartItem item);

    void startProcessingOrder(String phoneNumber);

    void closeReviewOrder();

    void clearCart();
}
