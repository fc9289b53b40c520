package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Reward;

/**
 * Creates {@link Reward}s from JSON; the API wraps one as {"reward": {...}}.
 */
public final class RewardJsonFactory extends GsonModelFactory<Reward> {

    /**
     * Create a new {@link RewardJsonFactory}.
     */
    public RewardJsonFactory() {
        super("reward", Reward.class, true);
    }
}
