package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserStateColumns;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONException;

/**
 * Refreshes the {@link UserState} of the user in a campaign and stores it at
 * {@link UserStateColumns#getContentUri(Context)}, one row per campaign.
 */
public class UserStateRefreshCallback extends AbstractRetryingRefreshCallback<UserState> {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<UserStateRefreshCallback> CREATOR =
            newCreator(UserStateRefreshCallback.class);

    /**
     * The campaign the state is of.
     */
    private final long campaignId;

    /**
     * @param request the request to retry with.
     * @param tag the tag of the worker fragment.
     * @param campaignId the campaign the state is of.
     */
    public UserStateRefreshCallback(final ApiRequest request, final String tag,
            final long campaignId) {
        super(request, tag);
        this.campaignId = campaignId;
    }

    /**
     * Parcelable constructor.
     *
     * @param in the parcel to read from.
     */
    public UserStateRefreshCallback(final Parcel in) {
        super(in);
        campaignId = in.readLong();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(campaignId);
    }

    @Override
    protected UserState parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        final UserState parsed =
                new GsonModelFactory<>("user_state", UserState.class, true).from(response.body);
        if (null == parsed) {
            throw new RequestFailedException(response, null);
        }

        // The answer need not name its campaign, so the requested one is stored.
        final UserState state = UserState.builder()
                .campaignId(campaignId)
                .currentCyclePercentComplete(parsed.getCurrentCyclePercentComplete())
                .currentCycleVisitNumber(parsed.getCurrentCycleVisitNumber())
                .numQualifiedVisits(parsed.getNumQualifiedVisits())
                .numVisitsFromNextReward(parsed.getNumVisitsFromNextReward())
                .visitNumberOfNextReward(parsed.getVisitNumberOfNextReward())
                .build();
        ProviderValuesUtils.updateOrInsert(context, UserStateColumns.getContentUri(context),
                UserStateColumns.toContentValues(state), UserStateColumns.CAMPAIGN_ID);
        return state;
    }
}
