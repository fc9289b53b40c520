package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Indeterminate progress dialog that keeps the screen on while shown. Instances from newInstance
 * cannot be cancelled.
 */
public final class ProgressDialogFragment extends DialogFragment {

    /**
     * The default dialog text.
     */
    public static final int DEFAULT_TEXT_RESOURCE_ID =
            com.meldelia.levelup.ui.R.string.levelup_progress_dialog_default_text;

    /**
     * Bundle key for whether the dialog is cancelable.
     */
    private static final String CANCELABLE_KEY =
            com.meldelia.levelup.core.util.ExtraKeys.argumentKey(ProgressDialogFragment.class, "cancelable");

    /**
     * Bundle key for the String resource ID loaded as the dialog's text.
     */
    private static final String DIALOG_TEXT_RESOURCE_ID_KEY =
            com.meldelia.levelup.core.util.ExtraKeys.argumentKey(ProgressDialogFragment.class, "mDialogTextResourceId");

    /**
     * The dialog text resource ID.
     */
    private int mDialogTextResourceId;

    {
        // Used when there are no arguments or they lack a text resource ID.
        mDialogTextResourceId = DEFAULT_TEXT_RESOURCE_ID;
    }

    /**
     * Builds a non-cancelable dialog and returns a new instance.
     *
     * @param dialogMessageString the text to use for the dialog or {@code null} to use {@link
     *                            #DEFAULT_TEXT_RESOURCE_ID}
     * @return a new {@link ProgressDialogFragment}.
     */
    public static ProgressDialogFragment newInstance(final Integer dialogMessageString) {
        final Bundle arguments = new Bundle();

        if (null != dialogMessageString) {
            // Left out when null so onCreate falls back to the default text.
            arguments.putInt(DIALOG_TEXT_RESOURCE_ID_KEY, dialogMessageString);
        }

        // Every dialog from newInstance starts non-cancelable; without arguments onCreate would
        // make it cancelable.
        arguments.putBoolean(CANCELABLE_KEY, false);

        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Shows a new non-cancelable progress dialog with the default text, tagged with this class's
     * name so that {@link #dismiss(FragmentManager)} finds it.
     *
     * @param fragmentManager the implementing fragment's fragment manager
     */
    public static void show(final FragmentManager fragmentManager) {
        newInstance(null).show(fragmentManager, ProgressDialogFragment.class.getName());
    }

    /**
     * Looks up the progress dialog in the given fragment manager and, if found, dismisses it.
     *
     * @param fragmentManager the implementing fragment's fragment manager
     */
    public static void dismiss(final FragmentManager fragmentManager) {
        final DialogFragment existingDialog =
                (ProgressDialogFragment) fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
        if (null != existingDialog) {
            existingDialog.dismiss();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean cancelable = true;
        if (null != getArguments()) {
            mDialogTextResourceId = getArguments().getInt(DIALOG_TEXT_RESOURCE_ID_KEY,
                    DEFAULT_TEXT_RESOURCE_ID);
            cancelable = getArguments().getBoolean(CANCELABLE_KEY, true);
        }

        // Set before the dialog is built so onCreateDialog applies the same flag. An existing
        // dialog is updated as well.
        setCancelable(cancelable);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(getActivity()) {
            @Override
            public final void onStart() {
                super.onStart();

                // Keeps the screen on only while the progress view is attached. If the layout has
                // no such view, the screen may turn off.
                View progressView = findViewById(android.R.id.progress);
                if (progressView != null) {
                    progressView.setKeepScreenOn(true);
                }
            }
        };

        dialog.setMessage(getString(mDialogTextResourceId));
        dialog.setCancelable(isCancelable());
        return dialog;
    }
}
