package com.meldelia.levelup.ui.fragment.rewards;

import app.util.collections.h;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;

import f.c.b_2;

/**
 * Binds a loaded spend-based status and then shows the content. Binding runs first so the content
 * is shown with its text already set.
 */
final class SpendBasedStatusCallback<T> implements b_2 {

    final ModularStatusLevelFragment fragment;

    @Override
    public final void a(Object value) {
        CampaignRepresentationSpendBasedStatusV1 it = (CampaignRepresentationSpendBasedStatusV1) value;
        h.a(it, "it");

                    this.fragment.bindSpendBasedStatus(it);
                    ModularStatusLevelFragment.reload(this.fragment);
    }


    SpendBasedStatusCallback(ModularStatusLevelFragment fragment) {
        this.fragment = fragment;
    }
}
