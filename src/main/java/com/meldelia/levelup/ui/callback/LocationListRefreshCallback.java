package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collections;
import java.util.Date;

/**
 * Refreshes a list of {@link Location}s silently and stores them at
 * {@link LocationContract#getContentUri(Context)}. With a refresh date, each stored location is
 * stamped with it and the locations stamped before it (no longer listed) are deleted.
 */
public class LocationListRefreshCallback extends AbstractSilentRefreshCallback<LocationList> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<LocationListRefreshCallback> CREATOR =
            newCreator(LocationListRefreshCallback.class);

    /**
     * The time the refresh started, or {@code null} to keep the locations that are not listed.
     */
    @Nullable
    private final Date refreshDate;

    /**
     * Refreshes without deleting the locations that are not listed.
     */
    public LocationListRefreshCallback() {
        this((Date) null);
    }

    /**
     * @param refreshDate the time the refresh started; locations stored before it that the
     * response does not list are deleted.
     */
    public LocationListRefreshCallback(@Nullable final Date refreshDate) {
        super();
        this.refreshDate = refreshDate;
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public LocationListRefreshCallback(final Parcel in) {
        super((byte) 0);
        final long time = in.readLong();
        refreshDate = (time < 0) ? null : new Date(time);
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeLong((null == refreshDate) ? -1L : refreshDate.getTime());
    }

    @Override
    protected LocationList parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final LocationList locations;
        // An empty body (e.g. no content) means there are no locations.
        if (TextUtils.isEmpty(response.body)) {
            locations = new LocationList(Collections.<Location>emptyList());
        } else {
            locations = new LocationList(
                    new LocationJsonFactory().fromList(new JSONArray(response.body)));
        }

        final Uri uri = LocationContract.getContentUri(context);
        for (final Location location : locations) {
            // Matched on the id, so a location listed again is updated in place.
            ProviderValuesUtils.updateOrInsert(context, uri,
                    LocationContract.toContentValuesUpdatedAt(location, refreshDate), "id");
        }

        if (null != refreshDate) {
            LocationContract.deleteStaleLocations(context, uri, refreshDate);
        }

        return locations;
    }
}
