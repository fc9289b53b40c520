package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import com.meldelia.levelup.ui.R;

/**
 * Maintains offset of above the current snap point below the expanded point.
 */
public class SlidingSheetBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * {@link java.lang.Runnable} that takes in a target and flings it to the target's max
     * scroll(peeking) distance.
     */
    private FlingRunnable flingRunnable;

    /**
     * The last top of the sheet, restored on layout.
     */
    private int lastTop = -1;
    /**
     * If the sheet peek should be forced.
     */
    public boolean peekEnabled = true;


    private OverScroller scroller;

    public SlidingSheetBehavior() {
    }


    public SlidingSheetBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the sheet at half its height the first time, and at the last recorded top afterwards,
     * so re-layouts keep the user's position.
     */
    @Override
    public final boolean onLayoutChild(final CoordinatorLayout parent, final View child,
            final int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);

        if (lastTop == -1) {
            // we didn't restore, lets set us to the initial layout
            ViewCompat.offsetTopAndBottom(child, child.getMeasuredHeight() / 2);
        } else {
            // return ourselves to the cached state.
            ViewCompat.offsetTopAndBottom(child, lastTop);
        }

        return true;
    }

    @Override
    public final void onNestedPreScroll(final CoordinatorLayout parent, final View child,
            final View target, final int dx, final int dy, final int[] consumed) {
        // While the sheet is fully expanded at top 0 or above, pre-scroll consumes nothing and the
        // nested child scrolls its own content.
        if (child.getTop() <= 0) {
            // If we're completely above the screen, we should defer to our children.
            return;
        }
        // Index 1 is the vertical component that the nested scrolling parent reads back.
        consumed[1] = applyScrollDelta(child, dy);
    }

    @Override
    public final void onNestedScroll(final CoordinatorLayout parent, final View child,
            final View target, final int dxConsumed, final int dyConsumed,
            final int dxUnconsumed, final int dyUnconsumed) {
        // Leftover scroll from the child moves the sheet, for example to pull it down once the
        // list reaches its top.
        applyScrollDelta(child, dyUnconsumed);
    }

    @Override
    public final boolean onNestedPreFling(final CoordinatorLayout parent, final View child,
            final View target, final float velocityX, final float velocityY) {
        // A fully expanded sheet lets the child handle the fling.
        if (child.getTop() > 0) {
            // Velocity is negated because a positive fling velocity moves content up, which lowers
            // the sheet top.
            return fling(child, -velocityY);
        } else {
            return false;
        }
    }

    @Override
    public final boolean onNestedFling(final CoordinatorLayout parent, final View child,
            final View target, final float velocityX, final float velocityY,
            final boolean consumed) {
        if (!consumed) {
            return fling(child, -velocityY);
        } else {
            return false;
        }
    }

    /**
     * Animates the sheet in fixed steps back to the half-height point.
     */
    public final void startSettle(final View child) {
        ViewCompat.postOnAnimation(child, new SettleRunnable(child));
    }

    @Override
    public final boolean onStartNestedScroll(final CoordinatorLayout parent, final View child,
            final View directTargetChild, final View target, final int axes) {
        // only vertical nested scrolling is handled.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * Fling the target to a specific offset using our scroller for help calculating the velocity.
     *
     * @param view the view to fling.
     * @param velocityY the velocity to apply to the fling.
     * @return if the animation could be started.
     */
    private boolean fling(final View view, final float velocityY) {
        // A running fling is cancelled so two runnables never drive the same scroller.
        if (flingRunnable != null) {
            view.removeCallbacks(flingRunnable);
        }

        if (scroller == null) {
            scroller = new OverScroller(view.getContext());
        }

        // Tops are bounded between 0 (fully expanded) and the collapsed offset.
        scroller.fling(0, view.getTop(), 0,  Math.round(velocityY), 0, 0, 0,
                getCollapsedOffset(view));

        // When the scroller has no movement left, nothing is posted and the fling reports that it
        // was not consumed.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(view);
            ViewCompat.postOnAnimation(view, flingRunnable);
            return true;
        } else {
            flingRunnable = null;
            return false;
        }
    }

    /**
     * Return the allowed offset of the view. This is the peek height or the view's full height.
     *
     * @param view view to determine the resting offset of.
     * @return the offset.
     */
    private int getCollapsedOffset(final View view) {
        final int collapsedOffset;
        // Example: height 1000 and a peek of 100 give a collapsed top of 950, so 50 px stay
        // visible. With peeking disabled the sheet can leave the screen entirely.
        if (peekEnabled) {
            collapsedOffset = view.getHeight() - (view.getResources()
                    .getDimensionPixelSize(R.dimen.levelup_locations_map_peek_min) / 2);
        } else {
            collapsedOffset = view.getHeight();
        }
        return collapsedOffset;
    }

    /**
     * Applies the requested dy as a translation to the offset of the view clamped to the bounds
     * of our expanded and collapsed offsets.
     *
     * @param view the view to scroll.
     * @param dy the delta to apply
     * @return the amount actually consumed by the scroll delta (subset of dy or all of dy)
     */
    private int applyScrollDelta(final View view, final int dy) {
        final int start = view.getTop();
        // A positive dy raises the sheet. Example: top 300 and dy 50 give dest 250 and consumed
        // -50, and 50 is returned.
        final int dest = clamp(start - dy, getCollapsedOffset(view));
        final int consumed = dest - start;
        view.offsetTopAndBottom(consumed);
        // lastTop is kept in step so the next layout pass restores this position.
        lastTop  = view.getTop();
        return -consumed;
    }

    /**
     * Clamps the value between 0 and the max.
     *
     * @param value value to clamp.
     * @param max upper bound.
     *
     * @return the clamped value.
     */
    private static int clamp(final int value, final int max) {
        // If max were below 0, max would win over 0 and a negative value could be returned.
        if (value > max) {
            return max;
        } else if (value < 0) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * {@link java.lang.Runnable} that takes in a target and scrolls it between its current
     * hover height and its top position when dropped.
     */
    final class SettleRunnable implements Runnable {
        /**
         * The delta distance to scroll per move.
         */
        private final int delta;

        /**
         * The view to apply the delta to.
         */
        private final View view;

        /**
         * If we should repost ourselves.
         */
        private boolean needsMore;

        /**
         * @param anAnimView the view to apply the delta to.
         */
        SettleRunnable(final View anAnimView) {
            view = anAnimView;
            delta = view.getResources().getDimensionPixelSize(
                    R.dimen.levelup_locations_map_sheet_animation_delta);
            needsMore = true;
        }

        @Override
        public void run() {
            // The settle target is half the measured height, the same as the initial layout
            // position.
            final int maxMove = view.getMeasuredHeight() / 2;
            final int currentTop = view.getTop();
            // At exactly maxMove this branch moves down by a delta, and the snap below corrects
            // any overshoot.
            if (currentTop <= maxMove) {
                // Move down by the delta.
                ViewCompat.offsetTopAndBottom(view, this.delta);
                needsMore = view.getTop() <= maxMove;
            } else if (currentTop >= maxMove) {
                // Move up by the delta.
                ViewCompat.offsetTopAndBottom(view, -this.delta);
                needsMore = view.getTop() >= maxMove;
            }

            lastTop = view.getTop();

            if (needsMore) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                // must translate now.
                final int matchPointTarget = view.getMeasuredHeight() / 2;
                final int currentTop2  = view.getTop();
                if (currentTop2 > matchPointTarget) {
                    ViewCompat.offsetTopAndBottom(view, -(currentTop2 - matchPointTarget));
                    lastTop = view.getTop();
                } else if (currentTop2 < matchPointTarget){
                    ViewCompat.offsetTopAndBottom(view, matchPointTarget - currentTop2);
                    lastTop = view.getTop();
                }
            }
        }
    }

    /**
     * Moves the view to the scroller's current Y each frame and keeps posting itself until the
     * scroller finishes. It shares the behavior's scroller, so only one fling may run at a time.
     */
    final class FlingRunnable implements Runnable {
        private final View view;

        FlingRunnable(final View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                final int dy = scroller.getCurrY() - view.getTop();
                view.offsetTopAndBottom(dy);
                ViewCompat.postOnAnimation(view, this);
                lastTop = view.getTop();
            }
        }
    }
}
