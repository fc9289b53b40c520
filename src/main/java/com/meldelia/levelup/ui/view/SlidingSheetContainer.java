package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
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

    /**
     * Inflates the container from a layout.
     *
     * @param context the context.
     * @param attrs the layout attributes.
     */
    public SlidingSheetContainer(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }
}
