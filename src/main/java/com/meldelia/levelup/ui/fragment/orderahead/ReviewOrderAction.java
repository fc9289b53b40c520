package com.meldelia.levelup.ui.fragment.orderahead;

/**
 * What a tap on the review order button does.
 */
interface ReviewOrderAction {

    /**
     * The user asked to review the order.
     */
    void onReviewOrderClicked();
}
