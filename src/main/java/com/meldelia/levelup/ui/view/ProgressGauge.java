package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;

/**
 * A circular bar drawn in two colors according to the value represented by the progressDecimal
 * property, which should be in the range [0..1].
 */
public class ProgressGauge extends View implements ProgressDecimalAware {

    /**
     * The rectangle that bounds the arcs.
     */
    private RectF bounds;

    /**
     * Progress backdrop paint.
     */
    private final Paint unfilledPaint;

    /**
     * Decimal position from 0 to 1.
     */
    private float progressDecimal;

    /**
     * The paint to use for drawing the progress arc.
     */
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The radius of the circle along which the dot is positioned.
     */
    private float radius;

    /**
     * The thickness of the bar, in pixels.
     */
    private final float barThickness;

    /**
     * The size of the dot, in pixels.
     */
    private final float dotThickness;

    /**
     * The number of degrees, clockwise from the top of the circle, at which the arc begins its
     * sweep.
     */
    private final float startAngle;

    /**
     * The number of degrees by which the arc should sweep, starting at {@link #startAngle}.
     */
    private final float sweepAngle;

    /**
     * The paint that's used to draw the percentage value on the dot.
     */
    private final Paint textPaint;

    /**
     * The drawable to position along the arc at a certain position.
     */
    private Drawable dot;

    /**
     * Builds a {@link ProgressGauge}.
     *
     * @param context the context.
     */
    public ProgressGauge(final Context context) {
        // Passes null attrs, so every attribute falls back to the defaults in the three-argument
        // constructor.
        this(context, null);
    }

    /**
     * Builds a {@link ProgressGauge}.
     *
     * @param context the context.
     * @param attrs the attributes to read.
     */
    public ProgressGauge(final Context context, final AttributeSet attrs) {
        // Passes a defStyle of 0, meaning no theme style is consulted for defaults.
        this(context, attrs, 0);
    }

    /**
     * Builds a progress gauge.
     *
     * @param context the context.
     * @param attrs the attrs.
     * @param defStyle a style.
     */
    @SuppressWarnings("deprecation")
    public ProgressGauge(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Stroke style draws the arcs as bars of barThickness rather than as filled wedges.
        progressPaint.setStyle(Paint.Style.STROKE);

        unfilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unfilledPaint.setStyle(Paint.Style.STROKE);

        // Replaced by setDot below. A missing dot attribute yields null, and then neither the dot
        // nor the percentage text is drawn.
        dot = new GradientDrawable();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        final TypedArray styledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.ProgressGauge, defStyle, 0);

        // The TypedArray must be recycled. The finally block does so even if reading an attribute
        // throws.
        try {
            startAngle = styledAttributes.getFloat(R.styleable.ProgressGauge_startAngle, 0F);
            // With both defaults the gauge is a full circle starting at the top.
            sweepAngle = styledAttributes.getFloat(R.styleable.ProgressGauge_sweepAngle, 360F);

            // The default of 40dp is converted to pixels for the current display density.
            barThickness =
                    styledAttributes.getDimension(R.styleable.ProgressGauge_barThickness,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    40F,
                                    getResources().getDisplayMetrics()));
            progressPaint.setStrokeWidth(barThickness);
            unfilledPaint.setStrokeWidth(barThickness);

            // The default dot size is 0 pixels.
            dotThickness =
                    styledAttributes.getDimension(R.styleable.ProgressGauge_dotThickness,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    0F,
                                    getResources().getDisplayMetrics()));

            setDot(styledAttributes.getDrawable(R.styleable.ProgressGauge_dot));

            textPaint.setColor(styledAttributes.getColor(R.styleable.ProgressGauge_textColor,
                    ContextCompat.getColor(getContext(), android.R.color.black)));

            progressPaint.setColor(styledAttributes.getColor(R.styleable.ProgressGauge_progressColor,
                    ContextCompat.getColor(getContext(), android.R.color.black)));

            unfilledPaint.setColor(styledAttributes.getColor(R.styleable.ProgressGauge_unfilledColor,
                    ContextCompat.getColor(getContext(), android.R.color.white)));
        } finally {
            styledAttributes.recycle();

        }
    }

    /**
     * Set the drawable to position along the arc at a certain location.
     *
     * @param dot the {@link Drawable} to set.
     */
    @SuppressWarnings("deprecation")
    public void setDot(final Drawable dot) {
        /*
         * If the drawable is a color drawable, we want to wrap it in another drawable so that it
         * will resize nicely. If not, we just set the drawable directly.
         */
        if (dot instanceof ColorDrawable && !isInEditMode()) {
            // A plain ColorDrawable would fill its square bounds. Wrapping its color in an oval
            // gives a round dot that scales to the bounds set in drawGauge. In edit mode the
            // ColorDrawable is kept as is.
            final ShapeDrawable dotShape = new ShapeDrawable(new OvalShape());
            dotShape.getPaint().setColor(((ColorDrawable) dot).getColor());
            this.dot = dotShape;
        } else {
            this.dot = dot;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Saves the progress so it survives recreation of the view.
        return new SavedState(superState, progressDecimal);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Assumes the state came from onSaveInstanceState above; any other Parcelable fails the
        // cast.
        final SavedState savedState = (SavedState) state;

        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores the value directly, without an animation.
        setProgressDecimal(savedState.progressDecimal);
    }

    public Drawable getDot() {
        return dot;
    }

    @Override
    public void setProgressDecimal(final float newProgress) {
        // No clamping. Values outside [0..1] sweep past sweepAngle or backwards.
        this.progressDecimal = newProgress;
        invalidate();
    }

    public float getProgressDecimal() {
        return progressDecimal;
    }

    /**
     * Draw the gauge onto the canvas with the provided progress.
     *
     * @param canvas the canvas to draw on.
     * @param progressDecimal the progress to show, between 1 and 0.
     */
    private void drawGauge(final Canvas canvas, final float progressDecimal) {
        // The gauge is drawn in a square of the smaller dimension, centered by translating the
        // canvas.
        final int minDim = Math.min(getWidth(), getHeight());

        // Center the rectangle inside the view space.
        canvas.translate(((float) getWidth() - minDim) / 2F,
                ((float) getHeight() - minDim) / 2F);

        // For a sweepAngle of 360 and progress 0.25, the progress arc covers 90 degrees.
        final float currentSweep = progressDecimal * sweepAngle;

        // Shift the arc's start so that an angle of 0 begins at the top of the circle.
        final float offsetAngle = -90F;

        /*
         * Fill the "background" color, which is used to represent the portion of the arc that has
         * not yet been touched by the progress.
         */
        final float start = offsetAngle + startAngle;
        final float unfilledSweep = sweepAngle;
        final boolean includeCenter = false;
        // The backdrop covers the full sweep and is drawn first so the progress arc overlays it.
        canvas.drawArc(bounds, start, unfilledSweep, includeCenter, unfilledPaint);

        /*
         * And do the same for the progress stroke, which has to be drawn on top of the backdrop
         * stroke.
         */
        canvas.drawArc(bounds, offsetAngle + startAngle, currentSweep, includeCenter, progressPaint);

        if (null != this.dot) {
            final float angleInRadians =
                    (offsetAngle + startAngle + currentSweep) * (float) Math.PI / 180F;
            final float dotX = bounds.centerX() +
                    radius * (float) Math.cos(angleInRadians);
            final float dotY = bounds.centerY() +
                    radius * (float) Math.sin(angleInRadians);

            // The dot is a square of dotThickness centered on the computed point.
            this.dot.setBounds((int) (dotX - (dotThickness / 2F)),
                    (int) (dotY - (dotThickness / 2F)),
                    (int) (dotX + (dotThickness / 2F)),
                    (int) (dotY + (dotThickness / 2F)));
            this.dot.draw(canvas);

            // The text is sized to 80% of the dot's radius; a dotThickness of 50 gives 20 pixels.
            textPaint.setTextSize(0.8F * (dotThickness / 2F));

            final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Rounds to a whole percent, so 0.257 becomes "26%".
            final String text = FormatUtils.format("%.0f%%", progressDecimal * 100F);

            // ascent is negative. Shifting the baseline by part of (ascent + descent) / 2 moves
            // the text down toward the dot's vertical center.
            canvas.drawText(text,
                    dotX,
                    dotY - 0.8F * (fontMetrics.ascent + fontMetrics.descent) / 2F,
                    textPaint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius leaves room for the thicker of half the bar or half the dot, so neither is
        // cut off at the edges. For minDim 200, a bar of 40 and a dot of 0, the margin is 20. That
        // gives a radius of 80 and bounds from 20 to 180. minDim / 2 uses integer division, so 201
        // gives 100.
        final int minDim = Math.min(w, h);

        final float maxThickness = Math.max(barThickness / 2F, dotThickness / 2F);

        radius = (minDim / 2) - maxThickness;

        bounds = new RectF(maxThickness,
                maxThickness,
                (float) minDim - maxThickness,
                (float) minDim - maxThickness);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Always measures as a square of the smaller side. For example, 300x200 becomes 200x200.
        // The spec size is used whatever its mode, with the padding-inclusive minimums as a floor.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int minimumWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        final int width = Math.max(MeasureSpec.getSize(widthMeasureSpec), minimumWidth);
        final int minimumHeight =
                getSuggestedMinimumHeight() + getPaddingBottom() +
                        getPaddingTop();
        final int height = Math.max(MeasureSpec.getSize(heightMeasureSpec), minimumHeight);
        final int minimumDimension = Math.min(width, height);

        setMeasuredDimension(minimumDimension, minimumDimension);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Clear the canvas before each draw.
        canvas.drawColor(android.graphics.Color.TRANSPARENT);
        if (isInEditMode()) {
            // The layout editor shows a fixed 20% preview.
            drawGauge(canvas, 0.2F);
        } else {
            drawGauge(canvas, progressDecimal);
        }
    }
}
