package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes one {@link Location}: parses it and stores it at
 * {@link LocationContract#getContentUri(Context)}, where the location loaders pick it up.
 */
public class LocationRefreshCallback extends AbstractRetryingRefreshCallback<Location> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<LocationRefreshCallback> CREATOR =
            newCreator(LocationRefreshCallback.class);

    /**
     * @param request the request to retry with.
     * @param tag the tag of the worker fragment.
     */
    public LocationRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public LocationRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected Location parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final Location location = new LocationJsonFactory().from(new JSONObject(response.body));

        // The row is matched on the location id, so a refresh replaces the stored location.
        ProviderValuesUtils.updateOrInsert(context, LocationContract.getContentUri(context),
                LocationContract.toContentValues(location), "id");
        return location;
    }
}
