/*
 * An RxJava action that onViewCreated attaches with doOnNext. It stores each emitted visit-based
 * loyalty campaign in the fragment's visitBasedLoyalty field before the zipped streams reach
 * StatusSheetAction.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;

import rx.functions.Action1;

final class VisitLoyaltySetter<T> implements Action1<CampaignRepresentationVisitBasedLoyaltyV1> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void call(CampaignRepresentationVisitBasedLoyaltyV1 loyalty) {

        progressFragment.visitBasedLoyalty = loyalty;
    }

    VisitLoyaltySetter(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
