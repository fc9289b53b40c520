package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A dialog for showing an informational message to the user.
 * 
 * This will throw an {@link IllegalArgumentException} when {@link #onAttach(Context)} is called
 * if the title or message text argument is missing.
 */
public class BasicDialogFragment extends DialogFragment {
    /*
     * Keys.
     */
    /**
     * Bundle key that determines if a finish call should be made when the dialog is dismissed.
     */
    private static final String FINISH_ON_DISMISS_KEY = com.meldelia.levelup.core.util.ExtraKeys.argumentKey(BasicDialogFragment.class, "finishOnDismiss");
    /**
     * Bundle key that holds the message text.
     */
    private static final String MESSAGE_TEXT_KEY = com.meldelia.levelup.core.util.ExtraKeys.argumentKey(BasicDialogFragment.class, "messageText");
    /**
     * Bundle key that holds the title text.
     */
    private static final String TITLE_TEXT_KEY = com.meldelia.levelup.core.util.ExtraKeys.argumentKey(BasicDialogFragment.class, "titleText");

    /**
     * Sets {@link Bundle arguments} as this fragment's arguments and adds the provided dialog
     * arguments to it.
     */
    public final void putDialogArguments(final Bundle arguments, final CharSequence title, final CharSequence message, final boolean finishOnDismiss) {
        // The values are added after the bundle becomes the arguments, so a null bundle fails
        // here.
        super.setArguments(arguments);

        arguments.putCharSequence(TITLE_TEXT_KEY, title);
        arguments.putCharSequence(MESSAGE_TEXT_KEY, message);
        // Read back in onDismiss to decide whether the host activity closes.
        arguments.putBoolean(FINISH_ON_DISMISS_KEY, finishOnDismiss);
    }

    /**
     * @param titleText     the title text
     * @param messageText   the message text
     * @param finishOnClose whether to finish the activity when this dialog is dismissed
     *
     * @return a new instance of this fragment
     */
    public static BasicDialogFragment newInstance(
            CharSequence titleText, CharSequence messageText, boolean finishOnClose) {
        final Bundle arguments = new Bundle();
        final BasicDialogFragment f = new BasicDialogFragment();
        // The returned fragment always carries arguments, so the onAttach check passes if both
        // texts are non-null.
        f.putDialogArguments(arguments, titleText, messageText, finishOnClose);

        return f;
    }

    /**
     * @param titleText   the title text
     * @param messageText the message text
     *
     * @return a new instance of this fragment
     * @see #newInstance(CharSequence, CharSequence, boolean)
     */
    public static BasicDialogFragment newInstance(
            CharSequence titleText, CharSequence messageText) {
        // Dismissing this dialog leaves the activity open.
        return newInstance(titleText, messageText, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        // Fails early so that onCreateDialog and onDismiss can read the arguments without null
        // checks.
        if ((null == arguments) || (null == arguments.getCharSequence(TITLE_TEXT_KEY))
                || (null == arguments.getCharSequence(MESSAGE_TEXT_KEY))) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain title and message text");
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();

        final CharSequence titleText = arguments.getCharSequence(TITLE_TEXT_KEY);
        final CharSequence messageText = arguments.getCharSequence(MESSAGE_TEXT_KEY);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(titleText)
                .setMessage(messageText).setPositiveButton(com.meldelia.levelup.ui.R.string.levelup_generic_ok, null);
        return builder.create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // A missing flag reads as false, so the activity closes only when it was explicitly
        // requested.
        if (getArguments().getBoolean(FINISH_ON_DISMISS_KEY)) {
            final Activity activity = getActivity();

            // The fragment may already be detached when the dismiss arrives, leaving no activity
            // to finish.
            if (null != activity) {
                activity.finish();
            }
        }
    }
}
