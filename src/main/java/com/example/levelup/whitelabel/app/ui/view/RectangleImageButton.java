/*
 * Keeps the button's height equal to its width by resizing it after layout passes, whichever
 * constructor creates it.
 */
package com.example.levelup.whitelabel.app.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

public class RectangleImageButton extends AppCompatImageButton {
    public RectangleImageButton(Context context) {
        super(context);
        forceSquare();
    }

    public RectangleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        forceSquare();
    }

    public RectangleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        forceSquare();
    }

    private void forceSquare() {
        // The listener stays registered, so it runs after every global layout and squares the
        // button again whenever its width changes.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // For example, width 120 and height 80 sets the height to 120 and asks for another
                // layout; the next pass finds the two equal and does nothing.
                if (RectangleImageButton.this.getWidth() != RectangleImageButton.this.getHeight()) {
                    RectangleImageButton.this.getLayoutParams().height = RectangleImageButton.this.getWidth();
                    RectangleImageButton.this.requestLayout();
                }
            }
        });
    }
}
