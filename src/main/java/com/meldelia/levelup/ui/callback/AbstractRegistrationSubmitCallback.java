package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.model.factory.json.RegistrationJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract implementation of a error-handling registration callback.
 */
public abstract class AbstractRegistrationSubmitCallback extends
        AbstractSubmitRequestCallback {

    /**
     * Handle a registration after it was returned from the server.
     * 
     * @param activity the registering activity.
     * @param registration the new {@link Registration}, or {@code null} if the registration
     *        encountered an error.
     */
    protected abstract void handleRegistration(FragmentActivity activity, Registration registration);

    /**
     * {@inheritDoc}
     * 
     * @param context not used.
     * @param response {@inheritDoc}
     * @return a parsed {@link Registration}.
     * @throws JSONException if the response cannot be processed as JSON.
     * @throws RequestFailedException if the request fails to complete.
     */
    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        // The body must be a JSON object; an empty body makes the JSONObject constructor throw.
        return (Registration) new RegistrationJsonFactory().from(new JSONObject(response.body));
    }

    /**
     * Called when a {@link Registration} has successfully been refreshed and returned from the
     * server fetch.
     * 
     * @param activity {@link FragmentActivity} that will respond to this event.
     * @param result the new {@link Registration}.
     */
    @Override
    protected final void onSuccess(final FragmentActivity activity, final Parcelable result) {
        // The result comes from parseResponse above, so the cast to Registration holds.
        handleRegistration(activity, (Registration) result);
    }

    /**
     * Passes {@code null} to {@link #handleRegistration(FragmentActivity, Registration)} when the
     * error code is {@link ErrorCode#ERROR_NOT_FOUND}.
     * 
     * @param activity {@link FragmentActivity} that will respond to this event.
     * @param response the response from the server.
     * @param failure not used.
     */
    @Override
    protected final void onError(final FragmentActivity activity, final ApiResponse response, final boolean failure) {
        // Only not-found reaches handleRegistration, and it passes null. Every other error code is
        // ignored here.
        if (ErrorCode.ERROR_NOT_FOUND == response.errorCode) {
            handleRegistration(activity, null);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * No error is shown if the error code is {@link ErrorCode#ERROR_NOT_FOUND}.
     */
    @Override
    public final boolean shouldShowError(final FragmentActivity activity, final ApiResponse response, final boolean failure) {
        // Paired with onError: a not-found error shows no dialog and is reported only through
        // handleRegistration(null).
        return ErrorCode.ERROR_NOT_FOUND != response.errorCode;
    }

    public AbstractRegistrationSubmitCallback() {
    }

    protected AbstractRegistrationSubmitCallback(final byte b) {
        // Forwards to the superclass byte constructor; the argument is ignored and 0 is passed.
        super((byte) 0);
    }
}
