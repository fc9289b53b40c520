package com.meldelia.levelup.ui.callback;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.ApiResponse;

/**
 * An abstract callback for tasks that show no dialog when an error occurs.
 * 
 * @param <T> the response data type.
 */
public abstract class AbstractSilentRefreshCallback<T extends Parcelable> extends
        AbstractErrorHandlingCallback<T> {

    public AbstractSilentRefreshCallback() {
    }

    protected AbstractSilentRefreshCallback(final byte b) {
        // Forwards to the superclass byte constructor; the argument is ignored.
        super((byte) 0);
    }

    /**
     * Show an indeterminate progress indicator.
     * 
     * @param activity {@link FragmentActivity} that will respond to this event.
     */
    @Override
    public final void showProgress(final FragmentActivity activity) {
        // This is final, like hideProgress and showError, so subclasses cannot add an error dialog
        // or change the indicator.
        activity.setProgressBarIndeterminate(true);
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public final void hideProgress(final FragmentActivity activity) {
        activity.setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Don't show a dialog when an error occurs.
     * 
     * @param activity not used.
     * @param response not used.
     * @param failure not used.
     */
    @Override
    protected final void showError(final FragmentActivity activity, final ApiResponse response,
            final boolean failure) {
        /*
         * We simply override and do nothing in order to not display an error to the user.
         */
    }

}
