package com.meldelia.levelup.ui.campaign;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.analytics.GoogleAnalyticsHelper;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.UpdateRequiredDialogFragment;

/**
 * Encapsulates display of an error dialog based on an error.
 */
public final class ErrorDialogPresenter {

    /**
     * Activity that we'll be displaying error dialogs into and using to resolve getters.
     */
    private final FragmentActivity activity;

    /**
     * Error we're displaying.
     */
    private final ApiResponse error;

    /**
     * Create a new dialog presenter for a given error.
     *
     * @param activity the activity to display into.
     * @param error the object containing the error information.
     */
    public ErrorDialogPresenter(final FragmentActivity activity, final ApiResponse error) {
        this.activity = activity;
        this.error = error;
    }

    /**
     * Show an error dialog based on the record that is bound to this object.
     */
    public final void showErrorDialog() {
        // createErrorDialog runs before showDialogOnce, so the error dialog is built and its
        // analytics event is sent even when the upgrade or login path is taken or the dialog is
        // already shown.
        showDialogOnce(createErrorDialog(), BasicDialogFragment.class.getName());
    }

    /**
     * Shows the provided {@link DialogFragment} as long as a {@link DialogFragment} with the same
     * tag is not already shown. Upgrade and login required errors are handled separately.
     *
     * @param dialogFragment Dialog fragment to show.
     * @param fragmentTag Tag of the current fragment.
     */
    private void showDialogOnce(final DialogFragment dialogFragment, final String fragmentTag) {
        // Upgrade and login-required errors bypass the supplied dialog entirely.
        if (ErrorCode.UPGRADE == error.errorCode) {
            showUpgradeDialog();
        } else if (ErrorCode.LOGIN_REQUIRED == error.errorCode) {
            showLoginRequiredDialog();
        } else if (activity.getSupportFragmentManager().findFragmentByTag(fragmentTag) == null) {
            dialogFragment.show(activity.getSupportFragmentManager(), fragmentTag);
        }
    }

    /**
     * Show the "new version required" dialog.
     */
    private void showUpgradeDialog() {
        GoogleAnalyticsHelper.sendEvent(activity,
                R.string.levelup_analytics_category_error_upgrade_dialog_shown,
                activity.getClass().getName());

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final String tag = UpdateRequiredDialogFragment.class.getName();
        // The tag check prevents stacking a second upgrade dialog. The analytics event above is
        // sent on every call, though.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            UpdateRequiredDialogFragment.newInstance(activity).show(
                    activity.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Show the "login required" message, and bounce the user back to the launch activity.
     */
    private void showLoginRequiredDialog() {
        GoogleAnalyticsHelper.sendEvent(activity,
                R.string.levelup_analytics_category_error_logout_redirect,
                activity.getClass().getName());
        // No dialog is shown here; the user gets a toast and the logout intent is started.
        NavigationUtils.logoutWithMessage(activity,
                R.string.levelup_error_dialog_msg_login_required);
    }

    /**
     * Create the error dialog using the error in the member variables.
     *
     * @return the generated BasicDialogFragment.
     */
    private BasicDialogFragment createErrorDialog() {
        final CharSequence title = ErrorMessages.getErrorTitle(activity, error);
        final CharSequence msg = ErrorMessages.getErrorMessage(activity, error);

        GoogleAnalyticsHelper
                .sendEvent(activity,
                        R.string.levelup_analytics_category_error_dialog_shown,
                        activity.getClass().getName(), title + ": " + msg);

        // The final false is passed to BasicDialogFragment.newInstance.
        return BasicDialogFragment.newInstance(title, msg, false);
    }
}
