package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

/**
 * Customized {@link SeekBar} that allows the user to touch anywhere on the
 * control to set the progress. (By default, the user is required to drag the
 * thumb).
 */
@Deprecated
public final class SupportSeekBar extends SeekBar {
    /**
     * A flag for whether the user is actively dragging.
     */
    private boolean dragging;

    /**
     * The distance a move has to cover before it starts a drag when no drag is in progress.
     */
    private int touchSlop;

    /**
     * Constructor.
     *
     * @param context {@inheritDoc}
     */
    public SupportSeekBar(final Context context) {
        // touchSlop is not set here, so it stays 0 and any horizontal move starts a drag.
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     */
    public SupportSeekBar(final Context context, final AttributeSet attrs) {
        // touchSlop is not set here either; it stays 0 for views inflated from layout XML.
        super(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     * @param defStyle {@inheritDoc}
     */
    public SupportSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Gets the space available to draw in, taking into account padding.
     *
     * @return The width available to draw in.
     */
    public final int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Shift the touch by half the width of one progress step, which
        // setProgressFromTouch relies on.
        if (getMax() > 0) {
            // Worked example: 300 px available and max 10 gives 30 px per step, so the touch moves
            // 15 px right. The event itself is changed, so later handlers see the shifted x.
            float num = getAvailableWidth();
            num /= getMax();
            num = Math.round(num / 2);
            event.setLocation(event.getX() + num, event.getY());
        }
        // The shift above is applied even when disabled, because it comes before this check.
        if (!this.isEnabled()) {
            return false;
        }

        final Drawable d = getThumb();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setPressed(true);
            if (d != null) {
                // This may be within the padding region.
                invalidate(d.getBounds());
            }
            dragging = true;
            // The progress jumps to the touch point at once, so the user need not grab the thumb.
            setProgressFromTouch(event);
            // Stops a scrolling parent from taking over the gesture after it has started.
            disallowParentIntercept();
            break;

        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                // We are already dragging, so simply update the progress.
                setProgressFromTouch(event);
            } else if (Math.abs(event.getX()) > touchSlop) {
                // Start a drag the same way as MotionEvent.ACTION_DOWN does.
                setPressed(true);
                if (d != null) {
                    // This may be within the padding region.
                    invalidate(d.getBounds());
                }
                dragging = true;
                setProgressFromTouch(event);
                disallowParentIntercept();
            }
            break;

        case MotionEvent.ACTION_UP:
            if (dragging) {
                setProgressFromTouch(event);
                dragging = false;
                setPressed(false);
            } else {
                // It was a tap. Fake a quick drag and set progress.
                dragging = true;
                setProgressFromTouch(event);
                dragging = false;
            }
            // The thumb's pressed state may have changed, so redraw the whole view.
            invalidate();
            break;

        case MotionEvent.ACTION_CANCEL:
            // A cancel does not update progress; the value from the last move is kept.
            if (dragging) {
                dragging = false;
                setPressed(false);
            }
            invalidate(); // see above explanation
            break;
        default:
            break;
        }
        // Every event is consumed while enabled, including ones not handled below.
        return true;
    }

    /**
     * Updates the progress based on where the user touched.
     *
     * @param event a {@link MotionEvent}.
     */
    private void setProgressFromTouch(final MotionEvent event) {

        final float scale;
        float progress = 0.0f;
        final int width = getWidth();
        final int left = getPaddingLeft();
        final int right = getPaddingRight();
        // Touches in the left padding map to 0 and in the right padding to max. Example: width
        // 320, padding 10 each side, x 160 gives 150/300 = 0.5.
        final int xpos = (int) event.getX();
        if (xpos < left) {
            scale = 0.0f;
        } else if (xpos > width - right) {
            scale = 1.0f;
        } else {
            // When the width is no larger than the padding, this divides by zero or a negative
            // number; the result is float, not an exception.
            scale = (xpos - left) / (float) (width - left - right);
        }
        // The cast below truncates, which is why onTouchEvent shifts x by half a step: 4.6 becomes
        // 4, but with the shift it rounds to 5.
        progress += scale * getMax();

        setProgress((int) progress); // Will clamp if necessary.
    }

    /**
     * Ensures that the parent ScrollView/ViewPager doesn't also try to scroll
     * the view.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
