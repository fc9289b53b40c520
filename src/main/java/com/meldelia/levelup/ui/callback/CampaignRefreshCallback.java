package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.json.campaign.CampaignJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.CampaignProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refresh campaigns.
 */
public class CampaignRefreshCallback extends AbstractRetryingRefreshCallback {

    /**
     * Parcel Creator.
     */
    public static final Parcelable.Creator<CampaignRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .newCreator(CampaignRefreshCallback.class);

    /**
     * @param request request which failed.
     * @param tag request tag
     */
    public CampaignRefreshCallback(final ApiRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in Parcel to read the data from.
     */
    public CampaignRefreshCallback(final Parcel in) {
        super(in);
    }

    /**
     * Saves a {@link Campaign} from the server.
     * 
     * @param context a {@link Context} to use for storage.
     * @param response server's response.
     * @return the saved {@link Campaign}.
     * @throws JSONException if there is an error parsing {@code response}.
     */
    public static final Campaign saveCampaign(final Context context, final ApiResponse response)
            throws JSONException {
        // The body must be a JSON object. Parsing finishes before the provider is written, so bad
        // JSON stores nothing.
        final Campaign campaign = new CampaignJsonFactory().from(new JSONObject(response.body));
        // This is an upsert keyed on id: an existing campaign row is updated, otherwise a new one
        // is inserted.
        ProviderValuesUtils.updateOrInsert(context, CampaignProvider.getContentUri(context),
                CampaignProvider.toContentValues(campaign), "id");

        return campaign;
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        // saveCampaign is public and static, so the same parse-and-store step can also run without
        // this callback.
        return saveCampaign(context, response);
    }
}
