/*
 * Turns the base reducer's view state into one whose status is an OrderError. That error carries a
 * required title plus an optional subtitle and icon resource.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reduction for {@link com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus.OrderError}
 *
 * Sets the order status to an order error with the given title, subtitle and icon.
 */
public final class TitledMessageUpdate extends ReviewOrderReducer {
    private final String title;
    private final String subtitle;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private final Integer iconRes;

    public TitledMessageUpdate(final String title, final String subtitle) {
        this(title, subtitle, null);
    }

    public TitledMessageUpdate(final String title,
                               final String subtitle,
                               final Integer iconRes) {
        super();
        // Only the title is checked, so the subtitle and icon may be null in the resulting
        // OrderError.
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    @Override
    public ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        final ReviewOrderViewState reduce = super.reduce(viewState);

        // Only the status slot gets a new value. The other arguments and the mask 29 go to the
        // generated copy helper unchanged.
        return ReviewOrderViewState.copy(
                reduce,
                null,
                new ReviewOrderStatus.OrderError(this.title, this.subtitle, this.iconRes),
                null,
                null, null, 29);
    }
}
