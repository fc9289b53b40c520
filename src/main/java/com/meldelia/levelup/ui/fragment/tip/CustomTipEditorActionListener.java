package com.meldelia.levelup.ui.fragment.tip;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.ui.campaign.InputHelper;

/**
 * On the keyboard's done action, takes the custom amount as the tip and hides the keyboard.
 */
/* package */ final class CustomTipEditorActionListener implements TextView.OnEditorActionListener {

    @NonNull
    private final CustomTipSelectorFragment fragment;

    @NonNull
    private final EditText input;

    /**
     * @param fragment the fragment to give the amount to.
     * @param input the custom amount field.
     */
    CustomTipEditorActionListener(@NonNull final CustomTipSelectorFragment fragment,
            @NonNull final EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE != actionId) {
            return false;
        }

        fragment.selectTipAmount((int) CustomTipSelectorFragment.parseAmount(
                CustomTipSelectorFragment.getTrimmedText(input)).getAmount());
        InputHelper.hideKeyboard(input);
        return true;
    }
}
