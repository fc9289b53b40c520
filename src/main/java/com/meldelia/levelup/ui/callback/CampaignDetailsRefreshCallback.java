/*
 * Stores the raw response body of a campaign details request in the campaign details content
 * provider, tagged with the campaign ID and representation type this callback was built with.
 * Those two values are parcelled after the superclass's retry request, tag and retry flag, so a
 * restored callback writes to the same row. On success the ApiResponse itself is returned as the
 * result, not a parsed model, and a null body is reported as a failed request.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import java.util.Arrays;

import org.json.JSONException;

/**
 * Refresh callback for campaign details.
 */
public final class CampaignDetailsRefreshCallback extends
        AbstractRetryingRefreshCallback {

    /**
     * {@link android.os.Parcelable.Creator} implementation.
     */
    public static final Parcelable.Creator<CampaignDetailsRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .newCreator(CampaignDetailsRefreshCallback.class);

    /**
     * The campaign details ID.
     */
    private final long mCampaignId;

    /**
     * The representation type for the campaign.
     */
    private final String mRepresentationType;

    /**
     * @param request request which failed.
     * @param tag request tag
     * @param campaignId id
     * @param representationType type
     */
    public CampaignDetailsRefreshCallback(final ApiRequest request, final String tag,
            final long campaignId, final String representationType) {
        // The two-argument superclass constructor turns retrying on.
        super(request, tag);

        mCampaignId = campaignId;
        mRepresentationType = representationType;
    }

    /**
     * @param in Parcel
     */
    public CampaignDetailsRefreshCallback(final Parcel in) {
        // The superclass reads its retry request, tag and flag first, so the reads below pick up
        // right after them.
        super(in);

        // Must read in the same order writeToParcel writes: the long ID first, then the type
        // string.
        mCampaignId = in.readLong();
        mRepresentationType = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Superclass fields go first so the Parcel constructor can read them back in the same
        // order.
        super.writeToParcel(out, flags);

        out.writeLong(mCampaignId);
        out.writeString(mRepresentationType);
    }

    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final String body = response.body;

        if (null == body) {
            // Nothing is stored for a null body; the failure carries the response but no cause.
            throw new RequestFailedException(response, null);
        }

        // The row is matched on the pair of campaign_id and representation_type, so each campaign
        // can hold one entry per representation.
        ProviderValuesUtils
                .updateOrInsertByColumns(
                        context,
                        CampaignDetailsProvider.getContentUri(context),
                        CampaignDetailsProvider.toContentValues(body, mCampaignId,
                                mRepresentationType),
                        Arrays.asList("campaign_id", "representation_type"));

        // The response object itself is the result, so the body is not parsed into a model here.
        return response;
    }
}
