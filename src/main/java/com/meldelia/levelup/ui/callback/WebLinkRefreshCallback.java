package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.WebLinkColumns;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;

/**
 * Refreshes the {@link WebLink}s of a location silently and stores them at
 * {@link WebLinkColumns#getContentUri(Context)}, where the web link loaders pick them up.
 */
public class WebLinkRefreshCallback extends AbstractSilentRefreshCallback<Parcelable> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<WebLinkRefreshCallback> CREATOR =
            newCreator(WebLinkRefreshCallback.class);

    /**
     * The location the web links are of.
     */
    private final long locationId;

    /**
     * @param locationId the location the web links are of.
     */
    public WebLinkRefreshCallback(final long locationId) {
        super();
        this.locationId = locationId;
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public WebLinkRefreshCallback(final Parcel in) {
        super((byte) 0);
        locationId = in.readLong();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(locationId);
    }

    @Override
    protected Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        if (!TextUtils.isEmpty(response.body)) {
            for (final WebLink webLink : new GsonModelFactory<>("web_link", WebLink.class, true)
                    .fromList(response.body)) {
                // A link is one per location and type, so a refresh replaces it.
                ProviderValuesUtils.updateOrInsertByColumns(context,
                        WebLinkColumns.getContentUri(context),
                        WebLinkColumns.toContentValues(webLink, locationId),
                        WebLinkColumns.uniqueColumns);
            }
        }
        // The links are read back through their loader.
        return null;
    }
}
