package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.factory.json.CampaignV15JsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.CampaignV15Provider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for fetching {@link CampaignV15}s from the API.
 */
public final class CampaignV15RefreshCallback extends AbstractRetryingRefreshCallback {

    /**
     * Parcel Creator.
     */
    public static final Parcelable.Creator<CampaignV15RefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .newCreator(CampaignV15RefreshCallback.class);

    /**
     * @param request ApiRequest to use on a failed request.
     * @param tag request tag
     */
    public CampaignV15RefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * Parcel data supplied to the constructor.
     * 
     * @param in Parcel to read from.
     */
    public CampaignV15RefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        // Parsing completes before storage, so a JSON error leaves the stored campaign as it was.
        final CampaignV15 campaign = new CampaignV15JsonFactory()
                .from(new JSONObject(response.body));
        // This upserts one row keyed on id, updating an existing campaign instead of adding a
        // duplicate.
        ProviderValuesUtils.updateOrInsert(context, CampaignV15Provider.getContentUri(context),
                CampaignV15Provider.toContentValues(campaign), "id");

        return campaign;
    }
}
