package com.meldelia.levelup.ui.callback;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.analytics.GoogleAnalyticsHelper;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.campaign.NavigationUtils;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.UpdateRequiredDialogFragment;

/**
 * Base functionality for displaying any error. Logs out if login is required and prompts to
 * upgrade if an upgrade is required. No error dialog is shown while a refresh is on-going.
 * 
 * @param <T> parcelable type.
 */
public abstract class AbstractErrorHandlingCallback<T extends Parcelable> extends
        AbstractLevelUpResponseParsingCallback<T> {

    /**
     * No-op constructor.
     */
    public AbstractErrorHandlingCallback() {
    }

    /**
     * The byte only selects this superclass constructor; its value is not used.
     */
    protected AbstractErrorHandlingCallback(final byte unused) {
        super((byte) 0);
    }

    @Override
    protected final void showUpgradeRequired(final FragmentActivity activity) {
        // The event is sent every time, even when the upgrade dialog is already showing.
        GoogleAnalyticsHelper.sendEvent(activity, R.string.levelup_analytics_category_error_upgrade_dialog_shown, activity
                .getClass().getName());

        // The class name is the fragment tag, so an upgrade dialog already found under that tag
        // stops a second one being shown.
        if (activity.getSupportFragmentManager().findFragmentByTag(UpdateRequiredDialogFragment.class.getName()) == null) {
            UpdateRequiredDialogFragment.newInstance(activity).show(activity.getSupportFragmentManager(),
                    UpdateRequiredDialogFragment.class.getName());
        }
    }

    @Override
    protected final void showLoginRequired(final FragmentActivity activity) {
        GoogleAnalyticsHelper.sendEvent(activity, R.string.levelup_analytics_category_error_logout_redirect, activity
                .getClass().getName());
        NavigationUtils.logoutWithMessage(activity, R.string.levelup_error_dialog_msg_login_required);
    }

    @Override
    protected void showError(final FragmentActivity activity, final ApiResponse response, final boolean refreshing) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        // An existing dialog under this tag wins, and shouldShowError() is not even called then.
        // So at most one error dialog is found at a time.
        if ((fm.findFragmentByTag(BasicDialogFragment.class.getName()) == null)
                && shouldShowError(activity, response, refreshing)) {
            createErrorDialog(activity, response).show(fm, BasicDialogFragment.class.getName());
        }
    }

    /**
     * Creates the error dialog.
     * 
     * @param activity the activity.
     * @param response the error response.
     * @return the dialog.
     */
    protected BasicDialogFragment createErrorDialog(final FragmentActivity activity, final ApiResponse response) {
        final CharSequence dialogTitle = ErrorMessages.getErrorTitle(activity, response);
        final CharSequence dialogMessage = ErrorMessages.getErrorMessage(activity, response);

        // Title and message are recorded as one string, for example "Error: Try again".
        GoogleAnalyticsHelper.sendEvent(activity, R.string.levelup_analytics_category_error_dialog_shown, activity.getClass()
                .getName(), dialogTitle + ": " + dialogMessage);

        return BasicDialogFragment.newInstance(dialogTitle, dialogMessage, false);
    }

    @Override
    protected void onError(final FragmentActivity activity, final ApiResponse response, final boolean refreshing) {
        // To be overridden by subtypes.
    }

    /**
     * @return {@code true} if the error dialog should show, {@code false} otherwise. The default is
     *         to show the error dialog unless a refresh is being performed.
     * @param activity to show the error dialog in.
     * @param response the response from the server.
     * @param refreshing True when the error process is performing a refresh.
     */
    public boolean shouldShowError(final FragmentActivity activity, final ApiResponse response,
            final boolean refreshing) {
        // By default a refresh in progress hides the error dialog. Subclasses may override to show
        // it anyway.
        return !refreshing;
    }
}
