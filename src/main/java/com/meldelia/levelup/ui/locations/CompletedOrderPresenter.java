/*
 * Shows a completed order on its view, fetching it first when none is stored. showOrder displays
 * the stored order, or, when it is null, shows progress, asks the view for a receipt URL and
 * subscribes to the order-ahead request. The subscriber stores a successful body and calls
 * showOrder again; a failed response goes to the view's error display. The view field must be set
 * before showOrder runs.
 */
package com.meldelia.levelup.ui.locations;

import com.meldelia.levelup.campaign.fetch.ResultCallback;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.rx.ErrorLoggingSubscriber;
import com.meldelia.levelup.ui.orderahead.BasePresenter;
import com.meldelia.levelup.ui.orderahead.review.view.CompletedOrderView;

public final class CompletedOrderPresenter extends BasePresenter<CompletedOrderView> {
    public CompletedOrder completedOrder;
    public ResultCallback<ApiResult<CompletedOrder>> orderRequest;
    public CompletedOrderView view;
    private final OrderAheadUseCases orderService;

    public CompletedOrderPresenter(OrderAheadUseCases orderService) {
        this.orderService = orderService;
    }

    public final rx.Subscriber<ApiResult<CompletedOrder>> createSubscriber() {
        return new ErrorLoggingSubscriber() {
            @Override
            public final void onNext(Object o) {
                // A null result throws inside onNext rather than reaching the view.
                ApiResult completedOrderApiResult = (ApiResult) o;
                if (completedOrderApiResult == null) {
                    throw new IllegalStateException("Error retrieving response from completed order request.");
                }
                if (completedOrderApiResult.response.isSuccessful()) {
                    // Storing the body before calling showOrder makes that call display it instead
                    // of fetching again.
                    completedOrder = (CompletedOrder) completedOrderApiResult.body;
                    showOrder();
                } else {
                    view.showError(completedOrderApiResult.response);
                }
            }
         };
    }

    public final void showOrder() {
        if(completedOrder!=null) {
            view.hideProgress();
            view.showCompletedOrder(completedOrder);
        } else {
            fetchCompletedOrder();
        }
    }

    private void fetchCompletedOrder() {
        view.showProgress();
        final String receiptUrl = view.getReceiptUrl();
        // Progress is already showing when a missing receipt URL throws here.
        if (receiptUrl == null) {
            throw new IllegalArgumentException("Completion URL cannot be null when requesting a completed order.");
        }

        orderRequest = orderService.completedOrder(receiptUrl);
        orderRequest.subscribe(createSubscriber());
    }

}
