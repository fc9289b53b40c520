package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.loyalty.LoyaltyProgress;

/**
 * Callback for users who've selected a reward.
 */
@Deprecated
public interface RewardSelectionCallback {
    /**
     * @param rewardProgress Represents the level progress for a chosen reward.
     */
    void onRewardSelected(final LoyaltyProgress rewardProgress);
}
