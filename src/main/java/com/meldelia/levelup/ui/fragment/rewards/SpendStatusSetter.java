/*
 * An RxJava action that onViewCreated attaches with doOnNext. It stores each emitted spend-based
 * status campaign in the fragment's spendBasedStatus field, which StatusSheetAction later reads
 * for the status line.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;

import rx.functions.Action1;

final class SpendStatusSetter<T> implements Action1<CampaignRepresentationSpendBasedStatusV1> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void call(CampaignRepresentationSpendBasedStatusV1 loyalty) {
        progressFragment.spendBasedStatus = loyalty;
    }

    SpendStatusSetter(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
