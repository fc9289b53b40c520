package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An {@link android.widget.EditText} that consumes the release of the back key before the
 * input method sees it while an {@link OnBackPressedListener} is set.
 */
public class EditTextWithBackListener extends AppCompatEditText {
    /**
     * The {@link OnBackPressedListener} that is currently set.
     */
    private OnBackPressedListener backPressedListener;

    public EditTextWithBackListener(final Context context) {
        super(context);
    }

    public EditTextWithBackListener(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithBackListener(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Only the release with a listener set is consumed, so the press still reaches the input
        // method; the listener itself is never called here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {

            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Sets the {@link OnBackPressedListener}; while one is set, releases of the back key are
     * consumed by this view.
     *
     * @param listener the {@code OnBackPressedListener}.
     */
    public void setOnBackPressedListener(final OnBackPressedListener listener) {
        // Passing null restores normal back handling.
        backPressedListener = listener;
    }

    /**
     * Listener for back presses while this view is focused.
     */
    public interface OnBackPressedListener {}
}
