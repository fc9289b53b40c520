/*
 * An RxJava action that onViewCreated attaches with doOnNext. It stores each emitted item-based
 * loyalty campaign in the fragment's itemBasedLoyalty field before the zipped streams reach
 * StatusSheetAction.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;

import rx.functions.Action1;

final class ItemLoyaltySetter<T> implements Action1<CampaignRepresentationItemBasedLoyaltyV1> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void call(CampaignRepresentationItemBasedLoyaltyV1 loyalty) {
        progressFragment.itemBasedLoyalty = loyalty;
    }

    ItemLoyaltySetter(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
