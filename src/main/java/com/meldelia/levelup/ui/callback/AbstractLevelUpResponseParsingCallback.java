package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.ui.application.LevelUpApplicationMarker;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

/**
 * Base functionality for handling requests to LevelUp. If the response was successful, it is
 * {@link #parseResponse(Context, ApiResponse) parsed} and then passed to
 * {@link #onSuccess(FragmentActivity, Parcelable)}. Otherwise the error is handled by
 * {@link #handleError(FragmentActivity, ApiResponse, boolean)}.
 * 
 * @param <T> parcelable type.
 */
@SuppressWarnings("PMD.AbstractClassWithoutAnyMethod")
public abstract class AbstractLevelUpResponseParsingCallback<T extends Parcelable> extends
        AbstractParcelableLevelUpWorkerCallback<T> {

    /**
     * Standard constructor.
     */
    protected AbstractLevelUpResponseParsingCallback() {
    }

    /**
     * The byte only selects this superclass constructor; its value is not used.
     */
    protected AbstractLevelUpResponseParsingCallback(final byte unused) {
        super((byte) 0);
    }

    /**
     * Every failure leaves this method as a RequestFailedException, after onFailure() has seen its
     * response. Parse errors are mapped to ERROR_PARSING and other runtime errors to
     * ERROR_UNKNOWN; both keep the original response and cause.
     */
    @Override
    public final T parseResponseSafely(final Context context, final ApiResponse response)
            throws LevelUpWorkerFragment.RequestFailedException {

        /*
         * The inner try block turns any error while reading the response into a
         * RequestFailedException, then the outer try block calls onFailure() with it.
         */
        try {
            try {
                // An unsuccessful response is never parsed. It reaches onFailure() with the
                // original response and no cause.
                if (!response.isSuccessful()) {
                    throw new LevelUpWorkerFragment.RequestFailedException(response, null);
                }

                return parseResponse(context, response);
            } catch (final JSONException e) {
                throw new LevelUpWorkerFragment.RequestFailedException(
                        new ApiResponse(ErrorCode.ERROR_PARSING, response), e);
            } catch (final JsonParseException e) {
                throw new LevelUpWorkerFragment.RequestFailedException(
                        new ApiResponse(ErrorCode.ERROR_PARSING, response), e);
            } catch (final RuntimeException e) {
                if (context.getApplicationContext() instanceof LevelUpApplicationMarker) {
                    context.getApplicationContext();
                }
                // Any other runtime failure, including one from a subclass parser, is reported as
                // ERROR_UNKNOWN.
                throw new LevelUpWorkerFragment.RequestFailedException(
                        new ApiResponse(ErrorCode.ERROR_UNKNOWN, response), e);
            }
        } catch (final LevelUpWorkerFragment.RequestFailedException e) {
            // onFailure() runs here, before any dialog from handleError(). The exception is
            // rethrown, so the caller still sees the failure.
            onFailure(context, e.response);
            throw e;
        }
    }

    @Override
    public void deliverResult(final FragmentActivity activity, final ApiResponse response, final T result,
            final boolean retryingRequest) {

        // Only success is checked. A successful response with a null result still reaches
        // onSuccess().
        if (!response.isSuccessful()) {
            handleError(activity, response, retryingRequest);
        } else {
            onSuccess(activity, result);
        }
    }

    /**
     * Handles an error response. Shows an upgrade prompt if an upgrade is required, logs out if a
     * login is required, or else delegates to
     * {@link #showError(FragmentActivity, ApiResponse, boolean)}. Afterwards
     * {@link #onError(FragmentActivity, ApiResponse, boolean)} is called.
     * 
     * @param activity the activity that will have an error popup dialog shown on it.
     * @param response the response that indicated a failure.
     * @param retryingRequest whether the request is being retried.
     */
    protected void handleError(final FragmentActivity activity, final ApiResponse response,
            final boolean retryingRequest) {
        final Object[] logArgs = {response};

        // Upgrade and login-required responses take precedence, so they never reach showError().
        if (ErrorCode.UPGRADE == response.errorCode) {
            showUpgradeRequired(activity);
        } else if (ErrorCode.LOGIN_REQUIRED == response.errorCode) {
            showLoginRequired(activity);
        } else {
            showError(activity, response, retryingRequest);
        }

        // onError() runs after every error path, whichever display method ran above.
        onError(activity, response, retryingRequest);
    }

    /**
     * Override this method to parse the response. This method can throw an exception to interrupt
     * processing (i.e. if a parser detects invalid data that should prevent this action from
     * succeeding).
     * <p />
     * This method will not be called if the response failed.
     * 
     * @param context a context that can be used to parse models.
     * @param response the server response of the request.
     * @return the parsed object that is passed to
     *         {@link #onSuccess(FragmentActivity, Parcelable)}.
     * @throws JSONException if the response could not be parsed.
     * @throws LevelUpWorkerFragment.RequestFailedException when the request failed to parse (i.e.
     *         was not able to be inserted into the content provider).
     */
    @SuppressWarnings("PMD.UnusedFormalParameter")
    protected T parseResponse(final Context context, final ApiResponse response) throws JSONException,
            LevelUpWorkerFragment.RequestFailedException {
        // By default onSuccess() receives null unless a subclass overrides this.
        return null;
    }

    /**
     * Called when the processed request is successful. All data processing should be completed
     * using {@link #parseResponse(Context, ApiResponse)} in order to yield an instance of the
     * desired result to this method.
     * 
     * @param activity the activity that is processing this request.
     * @param result the result of the processed request. Any persistent storage operations, for
     *        instance inserting new data into the content provider, should happen in
     *        {@link #parseResponse(Context, ApiResponse)}.
     */
    protected void onSuccess(final FragmentActivity activity, final T result) {
    }

    /**
     * Called when an error response is to be shown.
     * 
     * @param activity the activity that will have an error popup dialog shown on it.
     * @param response the response that indicated a failure.
     * @param retryingRequest whether the request is being retried.
     */
    protected abstract void showError(final FragmentActivity activity, final ApiResponse response,
            final boolean retryingRequest);

    /**
     * Called when an error response is about to be processed, but before any dialogs are triggered.
     * 
     * @param context a context.
     * @param response the response that indicated a failure.
     */
    @SuppressWarnings("PMD.UnusedFormalParameter")
    protected void onFailure(final Context context, final ApiResponse response) {
        // Implemented in subtypes.
    }

    /**
     * Called when an upgrade response is to be shown.
     * 
     * @param activity the activity that will have the dialog shown on it.
     */
    protected abstract void showUpgradeRequired(final FragmentActivity activity);

    /**
     * Called when an user must log in to continue functionality.
     * 
     * @param activity the activity that will be terminated and redirected to the login splash.
     */
    protected abstract void showLoginRequired(final FragmentActivity activity);

    /**
     * Called after an error response has been handled.
     * 
     * @param activity the activity that triggered the failure.
     * @param response the response that indicated a failure.
     * @param retryingRequest whether the request is being retried.
     */
    protected abstract void onError(final FragmentActivity activity, final ApiResponse response,
            final boolean retryingRequest);
}
