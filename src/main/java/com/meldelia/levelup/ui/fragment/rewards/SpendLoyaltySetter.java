package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;

import f.c.b_2;

/**
 * Stores the loaded spend-based loyalty on the fragment. The fragment reads it later in
 * StatusSheetAction.
 */
final class SpendLoyaltySetter<T> implements b_2<CampaignRepresentationSpendBasedLoyaltyV1> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void a(CampaignRepresentationSpendBasedLoyaltyV1 loyalty) {
        progressFragment.spendBasedLoyalty = loyalty;
    }

    SpendLoyaltySetter(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
