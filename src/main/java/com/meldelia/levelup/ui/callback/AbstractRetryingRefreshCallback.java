package com.meldelia.levelup.ui.callback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;

/**
 * An abstract callback that implements {@link Parcelable} and offers retrying failed requests from
 * an error dialog.
 * 
 * @param <T> the type of data that the task will be operating on and the return type of the task
 */
public abstract class AbstractRetryingRefreshCallback<T extends Parcelable> extends
        AbstractErrorHandlingCallback<T> {

    /**
     * Request that failed to execute and can be retried during the dialog error handling.
     */
    protected final ApiRequest retryRequest;

    /**
     * A tag to identify this request when it is retried.
     */
    protected final String tag;

    /**
     * True if faulting requests should be retried, otherwise false.
     */
    final boolean retryEnabled;

    /**
     * Creates a callback with retrying enabled.
     * 
     * @param retryRequest request that failed.
     * @param tag string to tag the requests for re-queuing.
     */
    protected AbstractRetryingRefreshCallback(final ApiRequest retryRequest, final String tag) {
        // Retry is enabled by default.
        this(retryRequest, tag, true);
    }

    /**
     * @param retryRequest request that failed.
     * @param tag string to tag the requests for re-queuing.
     * @param retryEnabled true if the request should enable retry option, or false if we
     *        shouldn't.
     */
    protected AbstractRetryingRefreshCallback(final ApiRequest retryRequest, final String tag,
            final boolean retryEnabled) {
        super();
        this.retryRequest = retryRequest;
        this.tag = tag;
        this.retryEnabled = retryEnabled;
    }

    /**
     * Restores the retry request, tag and retry flag from a {@link Parcel}.
     * 
     * @param in {@link Parcel} containing the persisted data.
     */
    protected AbstractRetryingRefreshCallback(final Parcel in) {
        super((byte) 0);
        // Fields are read in the order writeToParcel writes them: request, tag, then retry flag.
        // The ApiRequest class loader is passed so the request's class can be resolved.
        retryRequest = in.readParcelable(ApiRequest.class.getClassLoader());
        tag = in.readString();
        // The flag is stored as 1 or 0, and any other value reads as false.
        retryEnabled = in.readInt() == 1;
    }

    /**
     * Writes the retry request, tag and retry flag. Subclasses should call
     * super.writeToParcel(out, flags).
     * 
     * @param out {@link Parcel} containing the persisted data.
     * @param flags any flags for serialization, see {@link Parcelable} for details.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Superclass data is written first, then these three fields. Subclass Parcel constructors
        // must read their own fields after super(in), in the same order.
        super.writeToParcel(out, flags);
        out.writeParcelable(retryRequest, flags);
        out.writeString(tag);
        out.writeInt(retryEnabled ? 1 : 0);
    }

    @Override
    protected final void showError(final FragmentActivity activity, final ApiResponse response,
            final boolean failure) {
        // Subclasses decide through shouldShowError whether any dialog appears at all.
        if (shouldShowError(activity, response, failure)) {
            final FragmentManager fm = activity.getSupportFragmentManager();

            // Ensure that we don't already have one of these.
            if (null == fm.findFragmentByTag(RequestRetryingErrorDialogFragment.class.getName())) {
                // A second failure while a retry dialog is showing adds nothing, so the first
                // title and message stay.
                final String title = ErrorMessages.getErrorTitle(activity, response);
                final String msg = ErrorMessages.getErrorMessage(activity, response);
                final RequestRetryingErrorDialogFragment rrFragment = new RequestRetryingErrorDialogFragment();
                final Bundle args = new Bundle();

                // This callback is passed with the request and tag so that a retry reports back
                // through the same callback.
                rrFragment.putRetryArguments(args, title, msg, this, retryRequest, tag, retryEnabled);
                // This tag must stay equal to the one looked up above.
                fm.beginTransaction().add(rrFragment, RequestRetryingErrorDialogFragment.class.getName()).commit();
            }
        }
    }

    @Override
    public void showProgress(final FragmentActivity activity) {
        activity.setProgressBarIndeterminate(true);
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void hideProgress(final FragmentActivity activity) {
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
