package com.meldelia.levelup.ui.orderahead.review.view;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ApiResponse;

import java.util.List;

/**
 * The view for reviewing an order before it is placed.
 *
 * @see OrderAheadConfiguration
 */
public interface ReviewOrderView {

    /**
     * Show the products in the cart.
     *
     * @param cartItems a list of cart cartItems.
     */
    void showCartItems(@NonNull final List<OrderAheadCartItem> cartItems);

    /**
     * Set the title of the screen.
     *
     * @param titleResId string resource id of the title
     */
    void setTitle(int titleResId);

    /**
     * Set the order total used by the tip selection.
     *
     * @param orderTotal The total amount of the order.
     */
    void setTipAmount(@NonNull final MonetaryValue orderTotal);

    /**
     * A cart item has been selected for editing.
     *
     * @param cartItem A cart item to edit.
     */
    void editItem(@NonNull final OrderAheadCartItem cartItem);

    /**
     * Start processing the submitted order.
     *
     * @param phoneNumber The phone number to confirm the order with
     */
    void startProcessingOrder(@NonNull final String phoneNumber);

    /**
     * Set the special instructions for the current order.
     *
     * @param instructions Instructions for this order
     * @param limit maximum number of characters in the instructions
     */
    void setSpecialInstructions(@NonNull final String instructions, final int limit);

    /**
     * Show the details of the current order.
     *
     * @param order the order to show.
     * @param configuration OrderAhead configuration to show.
     */
    void showOrderDetails(
            @NonNull final ViewableOrder order,
            @NonNull final OrderAheadConfiguration configuration);

    /**
     * Toggle whether or not the tips fragment is visible.
     *
     * @param visible whether the tips fragment should be visible or not
     */
    void setTipsVisible(boolean visible);

    /**
     * Show a human-readable error message.
     *
     * @param message The message to show.
     */
    void showErrorMessage(@NonNull final ApiResponse message);

    /**
     * Show a human-readable set of validation errors.
     *
     * @param message The message to show.
     */
    void showRequestError(@NonNull final ApiResponse message);

    /**
     * The user doesn't have the required credit card to complete the order.
     *
     * @return True, if the user has to add a credit card
     */
    boolean needsCreditCard();

    /**
     * Whether the current configuration requires a phone number (i.e. we need to display the phone
     * fragment)
     */
    boolean requiresPhone();

    /**
     * Whether the contact info (phone number) step is enabled
     */
    boolean isContactInfoEnabled();

    /**
     * show the phone requirement screen
     */
    void showPhoneRequired();

    /**
     * Re-show the loading spinner.
     */
    void showProgress();

    /**
     * Hide the soft keyboard.
     */
    void hideKeyboard();

    /**
     * Close the order review.
     */
    void closeReviewOrder();

    /**
     * Drop the menu and load it again.
     */
    void reloadMenu();

    /**
     * The cart is temporarily unavailable.
     */
    void showCartUnavailable();

    /**
     * Show that a credit card is needed for this order.
     */
    void showCreditCardRequired();

    /**
     * Default view (cart), fully loaded.
     */
    void showOrderContent();

    /**
     * Show an error notifying the user that the phone is invalid.
     */
    void showPhoneError();

    /**
     * Show the credit card prompt.
     */
    void showCreditCardPrompt();

    /**
     * Empty the cart.
     */
    void clearCart();
}
