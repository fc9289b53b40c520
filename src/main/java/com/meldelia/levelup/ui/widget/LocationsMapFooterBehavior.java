package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.meldelia.levelup.ui.R;

/**
 * Keeps the footer visible and transitions between peeking states relative to the sliding sheet.
 */
public class LocationsMapFooterBehavior extends CoordinatorLayout.Behavior<View> {
    public LocationsMapFooterBehavior() {
    }

    public LocationsMapFooterBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(final CoordinatorLayout parent, final View child,
            final View dependency) {
        return dependency.getId() == R.id.levelup_map_bottom_sheet;
    }

    /**
     * Fades the sheet out and the footer in while the sheet sits between its peek top and its
     * collapsed bottom. Returns false because the footer's position is never changed.
     */
    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent,
            final View child, final View dependency) {
        final float sheetTop = dependency.getTop();
        final float bottomSheetCollapseHeight = dependency.getMeasuredHeight();
        final float sheetPeekTop = bottomSheetCollapseHeight -
                dependency.getResources().getDimensionPixelSize(
                        R.dimen.levelup_locations_map_peek_min);

        // Example: height 1000 and peek 100 give a peek top of 900. A sheet top of 950 gives a
        // ratio of 0.5, so the sheet alpha is 0.5 and the footer alpha is 1.
        if (sheetTop < sheetPeekTop) {
            // If the sheet resides above our peek top, i.e. during a drag, slight scroll, etc. set
            // the sheet peek height to visible and hide us (the footer).
            dependency.setAlpha(1);
            child.setAlpha(0);
            // The footer is made invisible, not gone, so the layout does not shift while the sheet
            // is dragged.
            child.setVisibility(View.INVISIBLE);
        } else {
            // Follow the sheet overlay scroll.
            final float offset = sheetTop - sheetPeekTop;
            final float range = bottomSheetCollapseHeight - sheetPeekTop;
            final float ratio = offset / range;

            // Scroll with the sheet
            dependency.setAlpha(1 - ratio);

            // fade in really fast so that we don't overlap.
            child.setAlpha(Math.min(ratio * 5, 1));
            child.setVisibility(View.VISIBLE);
        }

        return false;
    }
}
