package com.meldelia.levelup.ui.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} that only needs {@link #onTextChanged(CharSequence, int, int, int)}.
 */
public abstract class TextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Nothing to do.
    }

    @Override
    public abstract void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void afterTextChanged(final Editable s) {
        // Nothing to do.
    }
}
