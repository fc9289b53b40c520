package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.ui.R;

/**
 * A dialog to inform the user that an update to your application is required in order to continue.
 * <p>
 * This Dialog redirects to the app store on Android to enable users to install the most recent
 * version of your application.
 */
public final class UpdateRequiredDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * {@link Bundle} key for the message text.
     */
    static final String MESSAGE_TEXT_KEY =
            com.meldelia.levelup.core.util.ExtraKeys.argumentKey(UpdateRequiredDialogFragment.class, "messageText");

    /**
     * {@link Bundle} key for the title text.
     */
    static final String TITLE_TEXT_KEY =
            com.meldelia.levelup.core.util.ExtraKeys.argumentKey(UpdateRequiredDialogFragment.class, "titleText");

    /**
     * @param context used to load the default text resources
     * @return a new instance of this fragment.
     */
    public static UpdateRequiredDialogFragment newInstance(final Context context) {
        final Bundle args = new Bundle();
        // Both texts are resolved here with the given context and stored as plain strings.
        args.putString(TITLE_TEXT_KEY,
                context.getString(R.string.levelup_error_dialog_title_upgrade));
        // The update message is formatted with the app's own name.
        args.putString(MESSAGE_TEXT_KEY,
                context.getString(R.string.levelup_error_dialog_msg_update_format,
                        context.getString(R.string.app_name)));

        UpdateRequiredDialogFragment f = new UpdateRequiredDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        // Read with getString to match how newInstance stores the texts with putString.
        if ((null == arguments) || (null == arguments.getString(MESSAGE_TEXT_KEY))
                || (null == arguments.getString(TITLE_TEXT_KEY))) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain title and message text");
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // Both buttons route to this fragment's onClick, which branches on the button.
        builder.setPositiveButton(R.string.levelup_generic_ok, this);
        builder.setNegativeButton(R.string.levelup_generic_cancel, this);
        builder.setMessage(getArguments().getString(MESSAGE_TEXT_KEY));
        builder.setTitle(getArguments().getString(TITLE_TEXT_KEY));
        return builder.create();
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The store URL format takes the package name, so it always points at this installed
            // app.
            intent.setData(Uri.parse(getString(
                    R.string.levelup_app_store_url_format,
                    requireContext().getPackageName())));
            // Clears activities above the target if it is already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            requireActivity().startActivity(intent);
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            // Cancelling closes the host activity, because it cannot continue without the update.
            requireActivity().finish();
        }
    }
}
