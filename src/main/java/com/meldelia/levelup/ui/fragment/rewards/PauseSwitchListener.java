/*
 * Turns pause-switch changes into setPaused calls on the owning fragment; the switch is checked
 * when the reward is not paused.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.widget.CompoundButton;

final class PauseSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final TransferRewardDetailsFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A checked state equal to isPaused means the switch disagrees with the reward. For
        // example, with paused true and the switch turned on, setPaused is sent with the flipped
        // value, false. Matching states send nothing.
        if (owner.getReward().isPaused() == isChecked) {
            owner.setPaused(owner.requireActivity(), owner.getReward().getId(), !owner.getReward().isPaused());
        }
    }

    PauseSwitchListener(TransferRewardDetailsFragment transferRewardDetailsFragment) {
        owner = transferRewardDetailsFragment;
    }
}
