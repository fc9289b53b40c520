package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ensures the resulting login token is stored in the {@link AccessTokenProvider}.
 */
public abstract class AbstractLoginSubmitCallback extends AbstractSubmitRequestCallback {

    /**
     * Standard constructor.
     */
    public AbstractLoginSubmitCallback() {
        super();
    }

    /**
     * The byte only selects this superclass constructor; its value is not used.
     */
    protected AbstractLoginSubmitCallback(final byte unused) {
        super((byte) 0);
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, LevelUpWorkerFragment.RequestFailedException {
        return storeLoginToken(context, response);
    }

    /**
     * Stores the login token and returns the new parcelable representation of it.
     * 
     * @param context a context.
     * @param response the login token.
     * @return the parcelable.
     * @throws JSONException whenever the response is unparseable.
     */
    private static AccessToken storeLoginToken(final Context context, final ApiResponse response) throws JSONException {
        final AccessTokenJsonFactory factory = new AccessTokenJsonFactory();
        // Parsing happens before any storage change, so a malformed body leaves the stored token
        // untouched.
        final AccessToken accessToken = factory.from(new JSONObject(response.body));

        // First, purge the old token.
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The delete has no selection and comes before the insert in the same batch, so the old
        // token is purged before the new one is written.
        ops.add(ContentProviderOperation.newDelete(AccessTokenProvider.getContentUri(context)).build());
        ops.add(ContentProviderOperation.newInsert(AccessTokenProvider.getContentUri(context))
                .withValues(AccessTokenProvider.toContentValues(accessToken)).build());

        ContentOperations.applyBatch(context, AccessTokenProvider.getContentUri(context).getAuthority(), ops);

        // The user ID preference is written only when the token carries one. Otherwise any
        // previously stored user ID stays in place.
        if (null != accessToken.getUserId()) {
            PreferenceStorage.putLong(context, "com.meldelia.levelup.core.storage.preference.long_user_id",
                    accessToken.getUserId().longValue());
        }

        return accessToken;
    }

    @Override
    protected final void onSuccess(final FragmentActivity activity, final Parcelable result) {
        final AccessToken token = (AccessToken) result;
        // onLoginSuccess() receives only the activity. The token is available through the provider
        // it was stored in.
        onLoginSuccess(activity);
    }

    /**
     * Called when the server indicates login succeeded.
     * 
     * @param activity the activity.
     */
    protected abstract void onLoginSuccess(final FragmentActivity activity);

}
