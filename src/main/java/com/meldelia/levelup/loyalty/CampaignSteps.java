package com.meldelia.levelup.loyalty;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.UserState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A convenience wrapper around the steps contained within a {@link com.meldelia.levelup.core.model.CampaignV15}.
 */
public final class CampaignSteps {

    /**
     * The user state for this campaign.
     */
    @NonNull
    public final UserState userState;
    /**
     * The percentage complete the user is in this specific cycle.
     */
    public final double currentCyclePercentComplete;
    /**
     * The campaign this progress is associated with.
     */
    @NonNull
    private final CampaignV15 campaign;
    /**
     * The steps of this campaign.
     */
    @NonNull
    public JSONArray steps;

    /**
     * @param userState the user campaign state.
     * @param campaign the campaign associated with the state.
     */
    public CampaignSteps(@NonNull final UserState userState, @NonNull final CampaignV15 campaign) {
        this.userState = userState;
        this.campaign = campaign;

        final String stepsString = this.campaign.getSteps();

        // A null string and malformed JSON both give an empty steps array, so the constructor
        // never throws for bad step data.
        try {
            if (null != stepsString) {
                steps = new JSONArray(stepsString);
            } else {
                steps = new JSONArray();
            }
        } catch (final JSONException e) {
            steps = new JSONArray();
        }

        // Copied once at construction time, so later changes to the user state are not reflected
        // here.
        currentCyclePercentComplete = this.userState.getCurrentCyclePercentComplete();
    }

    /**
     * @param index the index of the step.
     *
     * @return the json object at the given index.
     */
    @NonNull
    public JSONObject getCampaignStep(final int index) {
        // A bad index or an element that is not an object is rethrown unchecked, so callers must
        // stay within the steps array's length.
        try {
            return steps.getJSONObject(index);
        } catch (final JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
