/*
 * Passed to doOnNext for spend-based loads. Each emitted value is cast to the spend-based status
 * and bound into the fragment, and only then is the content marked shown, so binding finishes
 * before the content appears.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;

import rx.functions.Action1;

final class SpendBasedStatusCallback<T> implements Action1 {

    final ModularStatusLevelFragment fragment;

    @Override
    public final void call(Object value) {
        CampaignRepresentationSpendBasedStatusV1 it = (CampaignRepresentationSpendBasedStatusV1) value;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");

                    this.fragment.bindSpendBasedStatus(it);
                    ModularStatusLevelFragment.showContent(this.fragment);
    }


    SpendBasedStatusCallback(ModularStatusLevelFragment fragment) {
        this.fragment = fragment;
    }
}
