/*
 * Keeps the my-location fab on top of a SlidingSheetContainer, which layoutDependsOn selects as
 * its only dependency. On each sheet move, the fab's bottom plus its bottom margin is placed on
 * the sheet's top. When the sheet nears the screen top, the fab shrinks toward its bottom-right
 * corner. Below the peek line, it stays pinned to the peek line. onDependentViewChanged stores
 * that bottom in lastOffset, and onLayoutChild uses it so a fresh layout does not send the fab
 * back to its natural position.
 */
package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.view.SlidingSheetContainer;

/**
 * Keeps the fixed position of the user-restore location fab on the screen by sliding with the
 * SlidingSheetContainer when the sheet slides.
 */
public class LocationsMapMyLocationFabBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * The last offset of the fab.
     */
    private int lastOffset = -1;

    public LocationsMapMyLocationFabBehavior() {
    }

    public LocationsMapMyLocationFabBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(final CoordinatorLayout parent, final View child,
            final View dependency) {
        return dependency instanceof SlidingSheetContainer;
    }

    @Override
    public final boolean onLayoutChild(final CoordinatorLayout parent, final View child,
            final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // The value -1 means the sheet has not reported a move yet, so the natural layout position
        // is kept.
        if (lastOffset != -1) {
            // Offset the fab by the last amount of the sheet offset.
            ViewCompat.offsetTopAndBottom(child, lastOffset - getBottomWithMargin(child));
            // Updated to the restored bottom so later offsets start from it.
            lastOffset = getBottomWithMargin(child);
        }

        return true;
    }

    @SuppressWarnings("CyclomaticComplexity")
    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent,
            final View child, final View dependency) {
        final int sheetTop = dependency.getTop();
        // Peek top is the sheet height minus levelup_locations_map_peek_min. For example, 1000
        // minus 200 gives 800.
        final int sheetPeekTop = dependency.getHeight() - child.getResources().getDimensionPixelOffset(
                R.dimen.levelup_locations_map_peek_min);

        // The shrink range covers the fab's height plus twice its top margin, measured down from
        // the screen top.
        if (sheetTop <= getFullHeight(child)) {
            // Scale down as the sheet reaches the top.
            child.setPivotY(child.getMeasuredHeight());
            // With pivots at the bottom-right corner, shrinking keeps that corner fixed on the
            // sheet's edge.
            child.setPivotX(child.getMeasuredWidth());
            final float min = getFullHeight(child);
            final float max = 0;
            // Works out to sheetTop divided by the full height. With a full height of 100, a sheet
            // top of 25 scales the fab to 0.25.
            final float ratio = 1 - (sheetTop - min) / (max - min);
            child.setScaleY(ratio);
            child.setScaleX(ratio);

            // fab is growing from 0 to full height
            ViewCompat.offsetTopAndBottom(child,
                    dependency.getTop() - getBottomWithMargin(child));
        } else if (sheetTop < sheetPeekTop) {
            // fab is growing from minimum to full height
            final int offset = sheetTop - getBottomWithMargin(child);
            // Full size is restored here, since a fast drag can jump straight out of the shrink
            // range.
            child.setScaleY(1);
            child.setScaleX(1);
            // The offset is the sheet top minus the current bottom. With the sheet at 500 and the
            // bottom at 520, the fab moves up by 20.
            ViewCompat.offsetTopAndBottom(child, offset);
        } else {
            // follow scroll
            if (getBottomWithMargin(child) != sheetPeekTop) {
                // Pins the bottom to the peek line instead of following the sheet lower. No offset
                // is applied when it already matches.
                ViewCompat.offsetTopAndBottom(child, sheetPeekTop - getBottomWithMargin(child));
            }
        }

        // Stored for the next layout pass.
        lastOffset = getBottomWithMargin(child);
        return true;
    }

    private static int getFullHeight(final View child) {
        return child.getHeight() + (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin * 2);
    }

    private static int getBottomWithMargin(final View child) {
        // The bottom margin is included, so the gap between the fab and the sheet is kept.
        return child.getBottom() + (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin);
    }
}
