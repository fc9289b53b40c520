package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the signed-in {@link User}: parses the user of the response and stores it at
 * {@link UserColumns#getContentUri(Context)}, where the user loaders pick it up.
 */
public class UserRefreshCallback extends AbstractRetryingRefreshCallback<User> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<UserRefreshCallback> CREATOR =
            newCreator(UserRefreshCallback.class);

    /**
     * @param request the request to retry with.
     * @param tag the tag of the worker fragment.
     */
    public UserRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public UserRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final User parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final String body = response.body;
        final User user;

        // A missing body stores nothing.
        if (null != body) {
            user = new UserJsonFactory().from(new JSONObject(body));
            // The user is matched on its id, so a refresh replaces the stored row.
            ProviderValuesUtils.updateOrInsert(context, UserColumns.getContentUri(context),
                    UserColumns.toContentValues(user), UserColumns.ID);
        } else {
            user = null;
        }

        return user;
    }
}
