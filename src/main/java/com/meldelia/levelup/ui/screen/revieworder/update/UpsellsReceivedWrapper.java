package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Wraps an upsell view model in {@link UpsellUpdateResult.UpsellsReceived}.
 */
final class UpsellsReceivedWrapper<T, R> implements rx.functions.Func1<T, R> {
    public static final UpsellsReceivedWrapper INSTANCE = new UpsellsReceivedWrapper<>();
    // Cast to R is required
    @SuppressWarnings("unchecked")

    @Override
    public R call(T t) {
        return (R) new UpsellUpdateResult.UpsellsReceived(((ReviewOrderItem.UpsellList) t));
    }
}
