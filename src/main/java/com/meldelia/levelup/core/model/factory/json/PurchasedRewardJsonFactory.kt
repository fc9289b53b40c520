package com.meldelia.levelup.core.model.factory.json

import com.meldelia.levelup.core.model.PurchasedReward

/**
 * Creates [PurchasedReward]s from JSON; the API may wrap one as {"purchased_reward": {...}}.
 */
class PurchasedRewardJsonFactory : GsonModelFactory<PurchasedReward>("purchased_reward", PurchasedReward::class.java, true)
