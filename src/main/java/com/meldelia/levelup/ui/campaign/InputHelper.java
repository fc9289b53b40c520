package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Helpers for the soft keyboard and the IME actions of text fields.
 */
public final class InputHelper {

    /**
     * Hides the soft keyboard shown for the window of the given view.
     *
     * @param view any view in the window; nothing happens when it is null.
     */
    public static void hideKeyboard(@Nullable final View view) {
        if (null != view) {
            final InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Gives the view the focus and shows the soft keyboard for it.
     *
     * @param view the view to focus; nothing happens when it is null.
     */
    public static void showKeyboard(@Nullable final View view) {
        if (null != view) {
            view.requestFocus();
            final InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Runs the runnable when the user submits the field from the keyboard (the IME action or the
     * enter key).
     *
     * @param field the field to listen to.
     * @param onSubmit what to run on submit.
     */
    public static void setOnSubmitListener(@NonNull final EditText field,
            @NonNull final Runnable onSubmit) {
        field.setOnEditorActionListener(new SubmitActionListener(onSubmit));
    }

    /**
     * Runs a {@link Runnable} on an IME action or the enter key.
     */
    private static final class SubmitActionListener implements TextView.OnEditorActionListener {
        @NonNull
        private final Runnable onSubmit;

        SubmitActionListener(@NonNull final Runnable onSubmit) {
            this.onSubmit = onSubmit;
        }

        @Override
        public boolean onEditorAction(final TextView v, final int actionId,
                final KeyEvent event) {
            final boolean enterKey = null != event
                    && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && KeyEvent.ACTION_DOWN == event.getAction();

            if (EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_GO == actionId
                    || EditorInfo.IME_ACTION_SEND == actionId || enterKey) {
                onSubmit.run();
                return true;
            }

            return false;
        }
    }

    private InputHelper() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
