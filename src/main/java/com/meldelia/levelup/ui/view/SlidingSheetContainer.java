package com.meldelia.levelup.ui.view;

import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.widget.FrameLayout;

import com.meldelia.levelup.ui.widget.SlidingSheetBehavior;

/**
 * A simple container for adding the {@link SlidingSheetBehavior} to any resources we want to house.
 */
@CoordinatorLayout.DefaultBehavior(SlidingSheetBehavior.class)
public final class SlidingSheetContainer extends FrameLayout {
    /**
     * @return the behavior in this view.
     */
    @NonNull
    public final SlidingSheetBehavior getBehavior() {
        // Uses CoordinatorLayout layout params, so this only works inside a CoordinatorLayout;
        // otherwise the cast throws.
        return ((SlidingSheetBehavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior());
    }

    protected SlidingSheetContainer() {
        super(null);
    }
}
