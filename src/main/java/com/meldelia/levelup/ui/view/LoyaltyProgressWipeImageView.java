package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link ImageView} that clips its contents to a fraction of its bounds, so that it can be
 * wiped in or out by an Object Animator.
 *
 * <p>
 * The name of the animated property is read from the {@code android:propertyName} attribute of the
 * XML declaration and defaults to {@code fillFromBottom}.
 *
 * @deprecated See {@link LoyaltyProgressView}.
 */
@Deprecated
public final class LoyaltyProgressWipeImageView extends ImageView {

    /**
     * The bounds to apply when clipping the canvas in {@link #onDraw(Canvas)}.
     */
    private final Rect clipBounds = new Rect();

    /**
     * The name of the property to read from an Object Animator.
     */
    private String propertyName;

    public LoyaltyProgressWipeImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // When attrs is null the name stays null and getPropertyName falls back to its default.
        readPropertyName(attrs);
    }

    public LoyaltyProgressWipeImageView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        readPropertyName(attrs);
    }

    public LoyaltyProgressWipeImageView(final Context context) {
        super(context);
        readPropertyName(null);
    }

    /**
     * Read the property value from the layout.
     *
     * @param attrs the attributes for the layout.
     */
    private void readPropertyName(final AttributeSet attrs) {
        if (null != attrs) {
            // Reads the raw attribute text from the android namespace. This returns null when the
            // attribute is absent.
            propertyName = attrs
                    .getAttributeValue("http://schemas.android.com/apk/res/android", "propertyName");
        }
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        // Clipping must happen before the image is drawn. clipBounds starts as an empty Rect, so
        // nothing is painted until a fill setter has run.
        canvas.clipRect(clipBounds);
        super.onDraw(canvas);
    }

    /**
     * Get the name of the property to read from an Object Animator.
     *
     * @return the name of the property.
     */
    public final String getPropertyName() {
        // The returned name must match one of the setFill* setters for an animator to drive it.
        // For example, "fillFromBottom" maps to setFillFromBottom.
        return null != propertyName ? propertyName : "fillFromBottom";
    }

    /**
     * Fills the image from the top. That is, the image will get taller as {@code yRatio} changes.
     *
     * @param yRatio The ratio to fill the image.
     */
    public final void setFillFromTop(final float yRatio) {
        final int width = getWidth();
        final int height = getHeight();
        final int top = height - (int) (height * (1 - yRatio));
        clipBounds.set(0, 0, width, top);
        invalidate();
    }

    /**
     * Fills the image from the bottom. That is, the image will get taller as {@code yRatio}
     * changes.
     *
     * @param yRatio The ratio to fill the image.
     */
    public final void setFillFromBottom(final float yRatio) {
        // Uses the current size, which is 0 before layout, so a call made before layout clips
        // everything.
        final int width = getWidth();
        final int height = getHeight();
        final int bottom = height;
        // For height 200 and yRatio 0.25, top is 150 and the bottom 50 pixels show. A ratio of 0
        // hides all of the image; a ratio of 1 shows all of it.
        final int top = (int) (height * (1 - yRatio));
        clipBounds.set(0, top, width, bottom);
        invalidate();
    }

    /**
     * Fills the image from the left. That is, the image will get wider as {@code xRatio} changes.
     *
     * @param xRatio The ratio to fill the image.
     */
    public final void setFillFromLeft(final float xRatio) {
        final int width = getWidth();
        final int height = getHeight();
        final int bottom = height;
        final int top = 0;
        final int right = width - (int) (width * (1 - xRatio));
        clipBounds.set(0, top, right, bottom);
        invalidate();
    }

    /**
     * Fills the image from the right. That is, the image will get wider as {@code xRatio} changes.
     *
     * @param xRatio The ratio to fill the image.
     */
    public final void setFillFromRight(final float xRatio) {
        final int width = getWidth();
        final int height = getHeight();
        final int bottom = height;
        final int top = 0;
        final int left = (int) (width * (1 - xRatio));
        clipBounds.set(left, top, width, bottom);
        invalidate();
    }
}
