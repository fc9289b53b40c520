package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes a response to a downgrade request.
 */
public abstract class AbstractDowngradeAccessTokenCallback extends AbstractRetryingRefreshCallback {

    /**
     * Standard constructor.
     * 
     * @param request the request currently in transit.
     * @param requestTagSource tag value for the original request method.
     */
    public AbstractDowngradeAccessTokenCallback(final ApiRequest request, final String requestTagSource) {
        super(request, requestTagSource);
    }

    /**
     * Parcelable constructor.
     * 
     * @param in the parcel to use to instantiate the object.
     */
    protected AbstractDowngradeAccessTokenCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final void onSuccess(final FragmentActivity activity, final Parcelable result) {
        final AccessToken token = (AccessToken) result;
        // A null token skips onTokenDowngraded().
        if (token != null) {
            onTokenDowngraded(activity, token);
        }
    }

    /**
     * Called when the downgraded token is received.
     * 
     * @param activity the activity processing this request.
     * @param result the new token.
     */
    protected abstract void onTokenDowngraded(final FragmentActivity activity, final AccessToken result);

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, LevelUpWorkerFragment.RequestFailedException {
        // A body that is not a JSON object throws JSONException.
        final JSONObject root = new JSONObject(response.body);

        // A user ID of zero is filled in before parsing.
        final JSONObject userJson = root.getJSONObject("access_token");
        // A missing "access_token" object throws JSONException. Otherwise user_id is overwritten
        // with 0 before the factory parses the root object.
        userJson.put("user_id", 0);

        return new AccessTokenJsonFactory().from(root);
    }
}
