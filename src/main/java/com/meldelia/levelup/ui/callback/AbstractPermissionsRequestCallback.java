package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * An abstract callback for parsing a {@link PermissionsRequest} on behalf of a
 * {@link FragmentActivity}.
 */
public abstract class AbstractPermissionsRequestCallback extends
        AbstractRetryingRefreshCallback {

    /**
     * {@inheritDoc}
     * 
     * @param context not used.
     * @param response the raw response from the server.
     * @return the result of parsing the server {@code response}, or {@code null} if the response
     *         body is empty.
     * @throws JSONException if the response cannot be processed as JSON.
     */
    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        // The context is ignored; nothing is stored for permission requests.
        return parseRequest(response);
    }

    /**
     * Called when a {@link PermissionsRequest} has successfully been refreshed and returned from the
     * server fetch.
     * 
     * @param activity {@link FragmentActivity} that will respond to this event.
     * @param result the new {@link PermissionsRequest}.
     */
    @Override
    protected final void onSuccess(final FragmentActivity activity, final Parcelable result) {
        // A null result comes from an empty body, and casting null does not fail.
        final PermissionsRequest request = (PermissionsRequest) result;

        // An empty body reuses the conflict message as a toast and closes the activity;
        // handleRequest is not called.
        if (null != request) {
            handleRequest(activity, request);
        } else {
            // Treat a missing request as canceled.
            Toast.makeText(activity.getApplicationContext(),
                    R.string.levelup_connected_apps_permissions_error_dialog_conflict_message,
                    Toast.LENGTH_LONG).show();
            // The caller receives a canceled result, as if the user had backed out.
            activity.setResult(FragmentActivity.RESULT_CANCELED);
            // setResult must come before finish for the canceled code to be delivered.
            activity.finish();
        }
    }

    /**
     * @param in Parcel to read from.
     */
    protected AbstractPermissionsRequestCallback(final Parcel in) {
        super(in);
    }

    /**
     * @param request the request to retry on failure.
     * @param tag request tag.
     */
    public AbstractPermissionsRequestCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * Process the server's response.
     * 
     * @param response a {@link ApiResponse} response from the server.
     * @return the populated {@link PermissionsRequest}, or {@code null} if the response body is
     *         empty.
     * @throws JSONException if the response cannot be processed as JSON
     * @throws RequestFailedException if the response body cannot be parsed
     */
    private static PermissionsRequest parseRequest(final ApiResponse response) throws JSONException,
            RequestFailedException {
        try {
            final PermissionsRequestJsonFactory jsonFactory = new PermissionsRequestJsonFactory();
            final String body = response.body;
            // TextUtils.isEmpty also covers null. Either an absent or an empty body returns null
            // instead of throwing.
            if (null != body && !TextUtils.isEmpty(body)) {
                return (PermissionsRequest) jsonFactory.from(body);
            } else {
                return null;
            }
        } catch (final JsonParseException e) {
            // JsonParseExceptions from the factory are rethrown with the response attached, so
            // callers handle them as a failed request.
            throw new RequestFailedException(response, e);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @param activity the {@link FragmentActivity} to show the error dialog fragment within.
     * @param response the {@link ApiResponse} returned from the server fetch.
     * @return a dialog fragment containing the error message for this specific request.
     */
    @Override
    protected final BasicDialogFragment createErrorDialog(final FragmentActivity activity,
            final ApiResponse response) {
        /*
         * Special case 404 with a conflict dialog.
         */
        if (response.statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
            // Every status other than 404 keeps the default error dialog.
            return super.createErrorDialog(activity, response);
        }

        final CharSequence text = activity
                .getText(R.string.levelup_connected_apps_permissions_error_dialog_conflict_title);
        final CharSequence badRequestMsg = activity
                .getText(R.string.levelup_connected_apps_permissions_error_dialog_conflict_message);
        // For 404 the dialog uses the fixed conflict title and message, not text derived from the
        // response.
        return BasicDialogFragment.newInstance(text, badRequestMsg, true);
    }

    /**
     * Called when a {@link PermissionsRequest} has successfully been refreshed and returned from the
     * server fetch. Here, you should update your UI with the new data.
     * 
     * @param activity {@link FragmentActivity} that will respond to this event.
     * @param result the new {@link PermissionsRequest}
     */
    protected abstract void handleRequest(FragmentActivity activity, PermissionsRequest result);
}
