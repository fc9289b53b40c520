package com.meldelia.levelup.ui.fragment.tip;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

/**
 * Clears a field when it is tapped, so a new amount can be typed.
 */
/* package */ final class ClearTextClickListener implements View.OnClickListener {

    @NonNull
    private final EditText input;

    /**
     * @param input the field to clear.
     */
    ClearTextClickListener(@NonNull final EditText input) {
        this.input = input;
    }

    @Override
    public void onClick(final View view) {
        input.getText().clear();
    }
}
