/*
 * Draws a filled pie slice behind the centered text of a TextView: setAngle stores an angle in
 * degrees and redraws, and onDraw turns it into a start and sweep for ProgressArcShape. From 0 to
 * 359 the slice grows clockwise from the top; from 360 on it shrinks, with its start moving
 * clockwise while its end stays at the top. The two listener classes let animators end a paired
 * animator and report completion once to the public listener field.
 */
package com.meldelia.levelup.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;

/**
 * A TextView that shows a countdown value centered over a pie-shaped arc whose size follows
 * the current angle.
 */
public final class CountdownProgressView extends TextView {
    /**
     * Resized to a sweepSize square in initialize and drawn at its own origin, so onDraw
     * translates the canvas to place it.
     */
    private final ProgressArcShape arcShape = new ProgressArcShape();

    private final Rect bounds = new Rect();

    /** Reused to avoid allocations inside onDraw (via Gravity.apply). */
    private final Rect drawBounds = new Rect();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The listener that will be notified when the countdown has finished */
    public OnCountdownFinishedListener listener;

    private int angle = 0;

    /**
     * Side of the square slice area in pixels, taken from the sweepSize attribute with 64 as the
     * default.
     */
    private int sweepSize;

    public CountdownProgressView(final Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public CountdownProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, R.attr.levelup_countdown_progress_view_style);
    }

    public CountdownProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        paint.setStyle(Paint.Style.FILL);

        // In layout preview the styled attributes are skipped and fixed sample values are shown: a
        // half-transparent gray slice at 225 degrees with the text 5.
        if (!isInEditMode()) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownProgressView, defStyleAttr, 0);

            try {
                paint.setColor(a.getColor(R.styleable.CountdownProgressView_sweepColor, Color.GRAY));
                sweepSize = a.getDimensionPixelSize(R.styleable.CountdownProgressView_sweepSize, 64);
            } finally {
                a.recycle();
            }

            arcShape.resize(sweepSize, sweepSize);
        } else {
            paint.setColor(Color.argb(127, 127, 127, 127));
            sweepSize = 64;
            arcShape.resize(sweepSize, sweepSize);
            setAngle(225);
            setCountdownValue(5);
        }

        setGravity(Gravity.CENTER);
    }

    /**
     * onDraw reduces the value modulo 360, and values of 360 and above select the shrinking phase.
     */
    public final void setAngle(final int angle) {
        this.angle = angle;
        invalidate();
    }

    public final void setCountdownValue(final int countdown) {
        setText(String.valueOf(countdown));
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // Canvas angles run clockwise from three o'clock, so 270 is the top. Example: angle 225
        // gives start 270 and sweep 225, three quarters filled; angle 450 gives r 90, start 0 and
        // sweep 270, so the first quarter has emptied.
        int r = angle % 360;

        if (angle >= 360) {
            arcShape.startAngle = (270 + r) % 360;
            arcShape.sweepAngle = 360 - r;
        } else {
            arcShape.startAngle = 270;
            arcShape.sweepAngle = r;
        }

        getDrawingRect(bounds);
        // Centers the sweepSize square inside the drawing rect, which includes the scroll offsets.
        Gravity.apply(Gravity.CENTER, sweepSize, sweepSize, bounds, drawBounds);

        canvas.save();
        canvas.translate(drawBounds.left, drawBounds.top);
        arcShape.draw(canvas, paint);
        canvas.restore();

        // Called last so the countdown text is drawn on top of the slice.
        super.onDraw(canvas);
    }

    public interface OnCountdownFinishedListener {
        void onCountdownFinished(CountdownProgressView view);
    }

    static final class ProgressArcShape extends RectShape {
        float startAngle = 0.0f;
        float sweepAngle = 0.0f;

        public ProgressArcShape() {
            super();
        }

        @Override
        public final void draw(final Canvas canvas, final Paint paint) {
            // Passing true for useCenter draws a wedge closed to the center instead of an open
            // arc.
            canvas.drawArc(rect(), startAngle, sweepAngle, true, paint);
        }
    }

    /**
     * Ends the given animator when the observed animation ends.
     */
    public static final class CountdownAnimationListener extends AnimatorListenerAdapter {
        final CountdownProgressView view;

        final ObjectAnimator animator;

        public CountdownAnimationListener(final CountdownProgressView view, final ObjectAnimator animator) {
            super();
            this.view = view;
            this.animator = animator;
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            // Ending the paired animator jumps it to its final value and fires its own end
            // callbacks.
            animator.end();
        }
    }

    /**
     * Notifies the view's listener once when the animation ends.
     */
    public static final class AnimatorSetListener extends AnimatorListenerAdapter {
        final CountdownProgressView view;

        public AnimatorSetListener(final CountdownProgressView view) {
            super();
            this.view = view;
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            // Clearing the field makes the callback fire once per assigned listener, even if this
            // end is reported again.
            if (view.listener != null) {
                view.listener.onCountdownFinished(view);
                view.listener = null;
            }
        }
    }
}
