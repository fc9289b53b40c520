package com.meldelia.levelup.core.model.factory.json

import com.meldelia.levelup.core.model.TransferredReward

/**
 * Creates [TransferredReward]s from JSON; the API may wrap one as {"transferred_reward": {...}}.
 */
class TransferredRewardJsonFactory : GsonModelFactory<TransferredReward>("transferred_reward", TransferredReward::class.java, true)
