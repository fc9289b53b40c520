/*
 * An RxJava action that onViewCreated attaches with doOnNext. It stores each emitted visit-based
 * status campaign in the fragment's visitBasedStatus field before the zipped streams reach
 * StatusSheetAction.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;

import rx.functions.Action1;

final class VisitStatusSetter<T> implements Action1<CampaignRepresentationVisitBasedStatusV1> {
    final ModularLoyaltyProgressFragment progressFragment;

    @Override
    public final void call(CampaignRepresentationVisitBasedStatusV1 loyalty) {
        progressFragment.visitBasedStatus = loyalty;
    }

    VisitStatusSetter(ModularLoyaltyProgressFragment fragment) {
        super();
        this.progressFragment = fragment;
    }
}
