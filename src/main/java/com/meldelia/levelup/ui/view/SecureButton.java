package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button that ignores touches while its window is obscured by another window, and notifies a
 * listener when such a touch begins.
 */
public final class SecureButton extends Button {
    /**
     * Interface definition for a callback to be invoked when a "suspicious" touch has been detected
     * (ie, when another window is on top of us).
     */
    public interface OnSuspiciousTouchListener {
        /**
         * Indicate that a touch event reached this window while it was obscured by another window.
         */
        void onSuspiciousTouch();
    }

    /**
     * The listener to call when suspicious touch events occur.
     */
    OnSuspiciousTouchListener mTouchListener;

    public SecureButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SecureButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureButton(final Context context) {
        super(context);
    }

    @Override
    public final boolean onFilterTouchEventForSecurity(final MotionEvent event) {
        // The system sets this flag when another visible window covers this one at the touch.
        if ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
            // Cache the touchListener field to the stack just in case the value changes from
            // underneath us.
            final OnSuspiciousTouchListener listener = mTouchListener;
            // Only ACTION_DOWN notifies, so each gesture produces a single callback rather than
            // one per move event.
            if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onSuspiciousTouch();
            }
            // Returning false drops the event, so an obscured touch never reaches the click
            // handling.
            return false;
        }
        // Touches that are not obscured go through the default filtering.
        return super.onFilterTouchEventForSecurity(event);
    }

    /**
     * Set the {@link OnSuspiciousTouchListener} to be used when a suspicious touch is detected.
     *
     * @param listener the {@link OnSuspiciousTouchListener}.
     */
    public final void setOnSuspiciousTouchListener(final OnSuspiciousTouchListener listener) {
        // Passing null stops notifications. Obscured touches are still dropped.
        mTouchListener = listener;
    }
}
