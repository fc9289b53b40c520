package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;

/**
 * A re-usable dialog component showing a title and message with retry and abort buttons.
 */
public abstract class AbstractRetryingBasicDialogFragment extends DialogFragment {

    /**
     * The key to store the title text. Used to restore the title in the onCreateDialog() method.
     */
    private static final String titleTextKey = ExtraKeys.argumentKey(
            AbstractRetryingBasicDialogFragment.class, "titleText");

    /**
     * The key to store the message text. Used to restore the message in the onCreateDialog()
     * method.
     */
    private static final String messageTextKey = ExtraKeys.argumentKey(
            AbstractRetryingBasicDialogFragment.class, "messageText");

    /**
     * The key for saving if the abort button was clicked.
     */
    private static final String abortClickedKey = ExtraKeys.argumentKey(
            AbstractRetryingBasicDialogFragment.class, "mAbortClicked");

    /**
     * The key for saving if the retry button was clicked.
     */
    private static final String retryClickedKey = ExtraKeys.argumentKey(
            AbstractRetryingBasicDialogFragment.class, "mRetryClicked");

    /**
     * The key for saving which button was clicked.
     */
    private static final String whichKey = ExtraKeys.argumentKey(
            AbstractRetryingBasicDialogFragment.class, "mWhich");

    /**
     * Indicates if the abort button was clicked.
     */
    private boolean abortClicked;

    /**
     * Indicates if the retry button was clicked.
     */
    private boolean retryClicked;

    /**
     * Indicates which button was clicked.
     */
    private int which;

    /**
     * Constructor.
     */
    public AbstractRetryingBasicDialogFragment() {
        super();
        // which stays -1 until a button is clicked, and it is reset to -1 after each dismissal.
        which = -1; // -1 is an impossible value, used as initial state
    }

    /**
     * Stores the title and message text for the alert dialog.
     * 
     * @param bundle the {@link Bundle} to store the text.
     * @param titleText the title text. Never {@code null}.
     * @param messageText the message text. Never {@code null}.
     */
    public final void putTitleAndMessage(final Bundle bundle, final String titleText,
            final String messageText) {
        super.setArguments(bundle);
        bundle.putString(titleTextKey, titleText);
        bundle.putString(messageTextKey, messageText);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        /* we require arguments with a title and message */
        final Bundle args = getArguments();
        // This fails at attach time, so onCreateDialog can read the title and message without null
        // checks.
        if (null == args || null == args.getString(titleTextKey)
                || null == args.getString(messageTextKey)) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain title and message text");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The click flags are restored so that a dismissal after recreation still runs the chosen
        // listener.
        if (null != savedInstanceState) {
            abortClicked = savedInstanceState.getBoolean(abortClickedKey, false);
            retryClicked = savedInstanceState.getBoolean(retryClickedKey, false);
            which = savedInstanceState.getInt(whichKey, -1); // -1 is impossible, initial state
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();

        final String titleText = args.getString(titleTextKey);
        final String messageText = args.getString(messageTextKey);

        return new AlertDialog.Builder(
                requireActivity()).setTitle(titleText).setMessage(
                messageText).setPositiveButton(R.string.levelup_generic_retry,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Only the first click counts. Later clicks before the dismissal are
                        // ignored, so at most one listener runs.
                        if (abortClicked || retryClicked) {
                            return;
                        }

                        retryClicked = true;
                        AbstractRetryingBasicDialogFragment.this.which = which;
                    }
                }).setNegativeButton(R.string.levelup_generic_abort,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (abortClicked || retryClicked) {
                            return;
                        }

                        abortClicked = true;
                        AbstractRetryingBasicDialogFragment.this.which = which;
                    }
                }).create();
    }

    /**
     * Returns the retry listener that is called after the Retry button is clicked and the
     * dialog fragment is dismissed.
     * 
     * @return the retry listener that is called after the Retry button is clicked and the
     *         dialog fragment is dismissed.
     */
    protected abstract DialogInterface.OnClickListener getRetryListener();

    /**
     * Returns the abort listener that is called after the Abort button is clicked and the dialog
     * fragment is dismissed.
     * 
     * @return the abort listener that is called after the Abort button is clicked and the dialog
     *         fragment is dismissed.
     */
    protected abstract DialogInterface.OnClickListener getAbortListener();

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener runs after the dismissal. Abort is checked first, though the click guard
        // lets only one flag be set.
        if (abortClicked) {
            getAbortListener().onClick(dialog, which);
        } else if (retryClicked) {
            getRetryListener().onClick(dialog, which);
        }

        // The flags are cleared so that a later dismissal cannot fire the same listener again.
        abortClicked = false;
        retryClicked = false;
        which = -1; // -1 is an impossible value, used as initial state
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(abortClickedKey, abortClicked);
        outState.putBoolean(retryClickedKey, retryClicked);
        outState.putInt(whichKey, which);
    }
}
