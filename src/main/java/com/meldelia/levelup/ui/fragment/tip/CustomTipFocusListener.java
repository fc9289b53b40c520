package com.meldelia.levelup.ui.fragment.tip;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

/**
 * Discards a partial custom amount when its field loses focus.
 */
/* package */ final class CustomTipFocusListener implements View.OnFocusChangeListener {

    @NonNull
    private final EditText input;

    /**
     * @param input the custom amount field.
     */
    CustomTipFocusListener(@NonNull final EditText input) {
        this.input = input;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        CustomTipSelectorFragment.resetOnFocusLost(input, hasFocus);
    }
}
