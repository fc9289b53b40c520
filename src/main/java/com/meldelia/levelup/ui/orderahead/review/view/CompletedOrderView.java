package com.meldelia.levelup.ui.orderahead.review.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.ApiResponse;

/**
 * The view showing a {@link com.meldelia.levelup.core.model.orderahead.CompletedOrder}.
 *
 * @see com.meldelia.levelup.core.model.orderahead.CompletedOrder
 */
public interface CompletedOrderView {

    /**
     * @return The completed order, if it has been shown yet, or null.
     */
    @Nullable
    CompletedOrder getCompletedOrder();

    /**
     * The user has requested directions to this orderAheadLocation.
     *
     * @param latitude latitude of orderAheadLocation
     * @param longitude longitude of orderAheadLocation
     */
    void showDirections(double latitude, double longitude);

    /**
     * The user has asked to call the location of the order.
     *
     * @param phone the phone number to dial.
     */
    void dialPhoneNumber(@NonNull String phone);

    /**
     * Show the completed order.
     *
     * @param order completed order.
     */
    void showCompletedOrder(@NonNull CompletedOrder order);

    /**
     * Show an error response.
     *
     * @param result the apiResponse from the server.
     */
    void showError(@NonNull ApiResponse result);

    /**
     * Show a human-readable message.
     *
     * @param message the message.
     */
    void showMessage(@NonNull String message);

    /**
     * Get the current receipt url.
     *
     * @return the URL.
     */
    @NonNull
    String getReceiptUrl();

    /**
     * Show the progress indicator.
     */
    void showProgress();

    /**
     * Hide the progress indicator.
     */
    void hideProgress();

}
