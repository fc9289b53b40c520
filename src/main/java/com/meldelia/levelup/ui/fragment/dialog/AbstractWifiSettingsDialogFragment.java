/*
 * Shows an alert with a title and message taken from the fragment arguments. It offers a button
 * that opens the system Wi-Fi settings screen and a cancel button that only closes the dialog.
 * onAttach checks that both texts are present, so onCreateDialog can read them without null
 * checks.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public abstract class AbstractWifiSettingsDialogFragment extends DialogFragment {
    /*
     * Keys.
     */
    /**
     * Bundle key that holds the message text.
     */
    private static final String MESSAGE_TEXT_KEY = com.meldelia.levelup.core.util.ExtraKeys.argumentKey(AbstractWifiSettingsDialogFragment.class, "messageText");
    /**
     * Bundle key that holds the title text.
     */
    private static final String TITLE_TEXT_KEY = com.meldelia.levelup.core.util.ExtraKeys.argumentKey(AbstractWifiSettingsDialogFragment.class, "titleText");

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        // A missing bundle or a missing text fails fast here, before any dialog is built.
        if (null == arguments || null == arguments.getCharSequence(TITLE_TEXT_KEY) || null == arguments.getCharSequence(MESSAGE_TEXT_KEY)) {
            throw new IllegalArgumentException("Fragment arguments must contain title and message text");
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();

        // Both values are non-null here because onAttach already ran and checked them.
        final CharSequence titleText = arguments.getCharSequence(TITLE_TEXT_KEY);
        final CharSequence messageText = arguments.getCharSequence(MESSAGE_TEXT_KEY);

        return new AlertDialog.Builder(requireActivity()).setTitle(titleText).setMessage(messageText)
                .setPositiveButton(com.meldelia.levelup.ui.R.string.levelup_generic_wifi_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface parent, final int position) {
                        // Request code 1 sends the settings screen's result back to this
                        // fragment's onActivityResult.
                        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1);
                    }
                })

                .setNegativeButton(com.meldelia.levelup.ui.R.string.levelup_generic_cancel, new DialogInterface.OnClickListener() {
                    // The empty listener still lets the button dismiss the dialog.
                    @Override
                    public final void onClick(final DialogInterface parent, final int position) {
                    }
                }).create();
    }

    /**
     * Cancelling adds no behaviour beyond the base class.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

}
