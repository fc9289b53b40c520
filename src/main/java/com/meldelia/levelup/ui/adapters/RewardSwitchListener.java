/*
 * Forwards a reward switch change to the RewardActionListener when the switch state no longer
 * matches the reward.
 */
package com.meldelia.levelup.ui.adapters;

import android.widget.CompoundButton;

import com.meldelia.levelup.core.model.Reward;

final class RewardSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final Reward reward;
    final RewardsAdapter.RewardActionListener listener;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means active, so the call fires only when isChecked equals isPaused; the flag
        // sent is the negation of the reward's stored paused state, which this class never
        // updates.
        if (reward.isPaused() == isChecked) {
            RewardsAdapter.RewardActionListener rewardActionListener = listener;
            String id = reward.getId();
            rewardActionListener.onRewardToggled(id, !reward.isPaused());
        }
    }

    RewardSwitchListener(Reward reward, RewardsAdapter.RewardActionListener listener) {
        this.reward = reward;
        this.listener = listener;
    }
}
