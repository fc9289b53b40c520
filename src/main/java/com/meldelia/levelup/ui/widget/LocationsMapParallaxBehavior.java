package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meldelia.levelup.ui.view.SlidingSheetContainer;

/**
 * Parallaxes the target between its previous and next position relative to the bottom sheet's
 * current offset.
 */
public class LocationsMapParallaxBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * The top of the target from the last behavior pass.
     */
    private int lastTop = -1;

    public LocationsMapParallaxBehavior() {
    }

    public LocationsMapParallaxBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onLayoutChild(final CoordinatorLayout parent, final View child,
            final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // -1 means no dependent pass has run yet, so the default layout position is kept.
        if (lastTop != -1) {
            // We start at the position of the target from the last layout pass.
            ViewCompat.offsetTopAndBottom(child, lastTop);
        }

        return true;
    }

    @Override
    public final boolean layoutDependsOn(final CoordinatorLayout parent, final View child,
            final View dependency) {
        return dependency instanceof SlidingSheetContainer;
    }

    /**
     * Moves the target to the midpoint of the visible area above the sheet's hidden part, so it
     * travels half as far as the sheet.
     */
    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent,
            final View child, final View dependency) {
        final int sheetHeight = dependency.getMeasuredHeight();
        final int sheetTop = dependency.getTop();
        // Example: a sheet height of 1000 and top of 600 give an offset of 200, so the target's
        // bottom lands at 800.
        final int offset = (sheetHeight - sheetTop) / 2;

        // Offset by a distance of half of the target's remaining distance on-screen starting at
        // the target's current position. This will create a seemingly lagging parallax effect.
        final int top = sheetHeight - offset - child.getBottom();
        ViewCompat.offsetTopAndBottom(child, top);
        lastTop = child.getTop();
        // Returns true only when the target actually moved, which tells the parent that its
        // position changed.
        return top != 0;
    }
}
