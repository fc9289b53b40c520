/*
 * Moves and scales a logo view to follow a bottom sheet as it slides. onDependentViewChanged
 * compares the sheet's top with two thresholds. Near the screen top, the logo shrinks toward zero
 * and rides on the sheet. Between that point and the peek line, it sits at full size just above
 * the sheet. Below the peek line, it is pinned there. lastOffset stores the logo's bottom plus its
 * bottom margin after each pass, so onLayoutChild can undo the reset that a fresh layout causes.
 */
package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meldelia.levelup.ui.R;

/**
 * Keeps the visibility of the logo in sync with the bottom sheet window state.
 */
public class LocationsMapLogoBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * The last offset of the header.
     */
    private int lastOffset = -1;

    public LocationsMapLogoBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onLayoutChild(final CoordinatorLayout parent, final View child,
            final int layoutDirection) {
        // The parent first places the logo at its natural spot. The offset then moves its bottom
        // back to where it was before the layout; -1 means no position has been recorded yet.
        parent.onLayoutChild(child, layoutDirection);
        if (lastOffset != -1) {
            // Offset the logo by the last amount of the sheet offset.
            ViewCompat.offsetTopAndBottom(child, lastOffset - getBottomWithMargin(child));
            lastOffset = getBottomWithMargin(child);
        }

        return true;
    }

    @SuppressWarnings("CyclomaticComplexity")
    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent,
            final View child, final View dependency) {
        final int sheetTop = dependency.getTop();
        // Peek top is the sheet height minus levelup_locations_map_peek_min. For example, a height
        // of 1000 and a peek of 200 give 800.
        final int sheetPeekTop = dependency.getHeight() - child.getResources().getDimensionPixelOffset(
                R.dimen.levelup_locations_map_peek_min);
        // Recorded before any branch runs, because the offsets below are measured from the logo's
        // current bottom.
        lastOffset = getBottomWithMargin(child);

        if (sheetTop <= getFullHeight(child)) {
            // Scale down as the sheet reaches the top.
            child.setPivotY(child.getMeasuredHeight());
            final float min = getFullHeight(child);
            final float max = 0;
            // This reduces to sheetTop divided by the full height. With a full height of 120, a
            // top of 120 gives 1, a top of 60 gives 0.5, and a top of 0 gives 0.
            final float ratio = 1 - (sheetTop - min) / (max - min);
            child.setScaleY(ratio);
            child.setScaleX(ratio);

            // header is growing from 0 to max
            ViewCompat.offsetTopAndBottom(child,
                    sheetTop - lastOffset);
        } else if (sheetTop < sheetPeekTop) {
            // header is growing from min to max
            final int offset = sheetTop - lastOffset;
            // The scale is reset because the sheet may have left the shrink range since the last
            // pass.
            child.setScaleY(1);
            child.setScaleX(1);
            ViewCompat.offsetTopAndBottom(child, offset);
        } else {
            // follow scroll
            if (getBottomWithMargin(child) != sheetPeekTop) {
                // The bottom is snapped onto the peek line. The check skips a no-op offset when it
                // already sits there.
                ViewCompat.offsetTopAndBottom(child, sheetPeekTop - lastOffset);
            }
        }
        // Stored after the move, so the next onLayoutChild restores this position.
        lastOffset = getBottomWithMargin(child);
        return true;
    }

    private static int getFullHeight(final View child) {
        // Full height counts the top margin twice, giving room above and below the view.
        return child.getHeight() + (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin * 2);
    }

    private static int getBottomWithMargin(final View child) {
        return child.getBottom() + (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin);
    }
}
