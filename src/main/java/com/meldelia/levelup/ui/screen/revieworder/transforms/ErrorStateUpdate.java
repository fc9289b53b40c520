/*
 * Reducers like this one set the review-order screen into an inline error state. reduce starts
 * from the base reducer's result and swaps in an InlineError status that carries the stored
 * message. mapItems keeps at most one error message in the list: it rewrites any existing
 * ErrorItem, or puts a new one at the top.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ErrorStateUpdate extends ReviewOrderReducer {
    private final String message;

    public ErrorStateUpdate(final String message) {
        super();
        // Only the message is null-checked here, so every ErrorItem this reducer builds has a
        // non-null message.
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.message = message;
    }

    @Override
    public ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        final ReviewOrderViewState reduced = super.reduce(viewState);

        // The InlineError replaces only the status. The null arguments and the mask value 29 go
        // straight into the generated copy helper.
        return ReviewOrderViewState.copy(reduced, null,
                new ReviewOrderStatus.InlineError(this.message), null, null, null, 29);
    }

    @Override
    public List<ReviewOrderItem> mapItems(List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // A first pass only checks for an ErrorItem, so the code can pick between rewriting in
        // place and inserting.
        boolean hasErrorItem = false;
        for (ReviewOrderItem item : items) {
            if (item instanceof ReviewOrderItem.ErrorItem) {
                hasErrorItem = true;
                break;
            }
        }

        if (hasErrorItem) {
            // Replace the existing error item instead of adding another one.
            final List<ReviewOrderItem> updatedItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) items, 10));
            for (ReviewOrderItem item : items) {
                if (item instanceof ReviewOrderItem.ErrorItem) {
                    // Every ErrorItem is replaced, not just the first, and other items keep their
                    // positions. For example, [A, Err(old), B] becomes [A, Err(message), B].
                    item = (ReviewOrderItem) ReviewOrderItem.ErrorItem.of(message);
                }
                updatedItems.add(item);
            }
            return updatedItems;
        }

        // With no ErrorItem present, the error goes into a new mutable copy at index 0, so the
        // input list itself is untouched. For example, [A, B] becomes [Err(message), A, B].
        final List<ReviewOrderItem> mutableItems = kotlin.collections.CollectionsKt.toMutableList((Collection) items);
        final ReviewOrderItem.ErrorItem errorItem = new ReviewOrderItem.ErrorItem(this.message);

        mutableItems.add(0, errorItem);
        return mutableItems;
    }
}
