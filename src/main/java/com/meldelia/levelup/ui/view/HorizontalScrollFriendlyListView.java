package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list view that only intercepts touch events for vertical scrolling and leaves horizontal
 * scrolling to its children.
 */
public final class HorizontalScrollFriendlyListView extends ListView {
    /**
     * Indicates we should intercept scrolling events (vertical scrolling was detected).
     */
    private static final int DIR_DETERMINED_INTERCEPT_ENABLED = -1;

    /**
     * Indicates we should not intercept scrolling events (horizontal scrolling was detected).
     */
    private static final int DIR_DETERMINED_INTERCEPT_DISABLED = 1;

    /**
     * Indicates we should determine direction of scrolling for future steps.
     */
    private static final int DIR_UNDETERMINED = 0;

    /**
     * Stores whether interception should be performed. We determine this based on the user's
     * scrolling direction.
     */
    private int mDirectionDetermined = DIR_UNDETERMINED;

    /**
     * The last recorded X coordinate value.
     */
    private float mLastX;

    /**
     * The last recorded y coordinate value.
     */
    private float mLastY;

    /**
     * The scaled touch slop. It is used to determine whether a touch event should be considered
     * a move.
     */
    private final int mScaledTouchSlop;

    public HorizontalScrollFriendlyListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mScaledTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    /**
     * Intercepts vertical drags so that this list scrolls, and lets horizontal drags through to
     * the children.
     *
     * @param ev The motion event being dispatched down the hierarchy.
     * @return true to steal the motion events from the children.
     */
    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        boolean shouldIntercept = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // We don't know for sure yet which direction we're scrolling.
                mDirectionDetermined = DIR_UNDETERMINED;

                // Store the current y coordinate value.
                mLastY = ev.getY();
                // Store the current x coordinate value.
                mLastX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once decided, the direction holds until ACTION_UP or ACTION_CANCEL.
                if (mDirectionDetermined == DIR_DETERMINED_INTERCEPT_ENABLED) {
                    // We've already determined this list handles the scrolling.
                    shouldIntercept = true;
                    break;
                }

                if (mDirectionDetermined == DIR_DETERMINED_INTERCEPT_DISABLED) {
                    // Leave the event to the children.
                    break;
                }

                // Fetch the current X and Y coordinates
                float y = ev.getY();
                float x = ev.getX();

                // Is this a significant movement on the Y axis.
                boolean yMove =
                        (int) Math.abs(y - mLastY) > mScaledTouchSlop;

                // Is this a significant movement on the X axis.
                boolean xMove =
                        (int) Math.abs(x - mLastX) > mScaledTouchSlop;

                // Determine if the movement on the y axis is larger than on the x axis.
                boolean yDiffAndXDiffAreGreater = yMove && xMove
                        && (int) Math.abs(y - mLastY) > (int) Math.abs(x - mLastX);

                // A vertical move wins when there is no horizontal move, or when both exceed the
                // slop and Y is strictly larger. Equal deltas count as horizontal.
                if (yMove && (!xMove || yDiffAndXDiffAreGreater)) {
                    // Event is on the up/down angle, this list intercepts and scrolls.
                    mDirectionDetermined = DIR_DETERMINED_INTERCEPT_ENABLED;
                    // Only the winning axis baseline is updated. Movement within the slop on both
                    // axes leaves the direction undetermined.
                    mLastY = y;
                    shouldIntercept = true;
                } else if (xMove) {
                    // Event is on the diagonal or is horizontal. Let the children handle it.
                    mDirectionDetermined = DIR_DETERMINED_INTERCEPT_DISABLED;
                    mLastX = x;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mDirectionDetermined = DIR_UNDETERMINED;
                break;
            }
            default: {
                break;
            }
        }

        // Intercepts only when both the ListView's own logic and the direction check agree.
        return super.onInterceptTouchEvent(ev) && shouldIntercept;
    }

}
