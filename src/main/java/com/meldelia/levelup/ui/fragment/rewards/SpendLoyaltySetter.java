/*
 * An RxJava action that onViewCreated attaches with doOnNext. It stores each emitted spend-based
 * loyalty campaign in the fragment's spendBasedLoyalty field before the zipped streams reach
 * StatusSheetAction.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;

import rx.functions.Action1;

final class SpendLoyaltySetter<T> implements Action1<CampaignRepresentationSpendBasedLoyaltyV1> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void call(CampaignRepresentationSpendBasedLoyaltyV1 loyalty) {
        progressFragment.spendBasedLoyalty = loyalty;
    }

    SpendLoyaltySetter(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
