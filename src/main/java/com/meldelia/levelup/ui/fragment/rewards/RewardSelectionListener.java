package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.loyalty.CampaignSteps;
import com.meldelia.levelup.loyalty.LoyaltyProgress;

/**
 * A callback which will be called when a reward is selected.
 */
@Deprecated
public interface RewardSelectionListener {
    /**
     * Called when the reward group choice has been finalized.
     */
    void onRewardSelected(final LoyaltyProgress loyaltyProgress);

    /**
     * Called when a reward is selected.
     *
     * @param steps the selected reward.
     */
    void onRewardChosen(final CampaignSteps steps);
}
