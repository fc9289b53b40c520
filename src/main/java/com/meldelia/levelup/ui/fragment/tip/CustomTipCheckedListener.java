package com.meldelia.levelup.ui.fragment.tip;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;

import com.meldelia.levelup.ui.campaign.InputHelper;

/**
 * When the custom tip option is checked, swaps it for the custom amount field and puts the cursor
 * there.
 */
/* package */ final class CustomTipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    @NonNull
    private final CustomTipSelectorFragment fragment;

    /**
     * @param fragment the fragment holding the custom option and field.
     */
    CustomTipCheckedListener(@NonNull final CustomTipSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (!isChecked) {
            return;
        }

        fragment.customRadioButton.setVisibility(View.GONE);
        fragment.customEditText.setVisibility(View.VISIBLE);
        fragment.customEditText.requestFocus();
        CustomTipSelectorFragment.moveCursorToEnd(fragment.customEditText);
        InputHelper.showKeyboard(fragment.customEditText);
    }
}
