package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;

import f.c.b_2;

/**
 * Stores the loaded item-based loyalty on the fragment. The fragment reads it later in
 * StatusSheetAction.
 */
final class ItemLoyaltySetter<T> implements b_2<CampaignRepresentationItemBasedLoyaltyV1> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void a(CampaignRepresentationItemBasedLoyaltyV1 loyalty) {
        progressFragment.itemBasedLoyalty = loyalty;
    }

    ItemLoyaltySetter(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
