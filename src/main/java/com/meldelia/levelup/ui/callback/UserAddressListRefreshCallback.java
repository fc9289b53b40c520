package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ContentOperations;
import com.meldelia.levelup.core.storage.provider.UserAddressColumns;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes the user's addresses: the stored addresses at
 * {@link UserAddressColumns#getContentUri(Context)} are replaced by the
 * {@link UserAddressList} of the response, which is also the result.
 */
public class UserAddressListRefreshCallback extends AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<UserAddressListRefreshCallback> CREATOR =
            newCreator(UserAddressListRefreshCallback.class);

    /**
     * @param request the request to retry with.
     * @param tag the tag of the worker fragment.
     */
    public UserAddressListRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public UserAddressListRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final UserAddressList addresses;
        // An empty body means the user has no addresses.
        if (TextUtils.isEmpty(response.body)) {
            addresses = new UserAddressList();
        } else {
            addresses = new UserAddressList(
                    new UserAddressJsonFactory().fromList(new JSONArray(response.body)));
        }

        final Uri uri = UserAddressColumns.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The delete comes first, so addresses the server no longer lists are dropped.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        for (final UserAddress address : addresses) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(UserAddressColumns.toContentValues(address)).build());
        }
        ContentOperations.applyBatch(context, uri.getAuthority(), operations);

        return addresses;
    }
}
