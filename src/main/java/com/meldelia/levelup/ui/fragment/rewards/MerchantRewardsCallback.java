package com.meldelia.levelup.ui.fragment.rewards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.functions.Action1;

/**
 * Refreshes the rewards of a {@link MerchantRewardsFragment} when notified.
 */
final class MerchantRewardsCallback implements Action1 {
    /**
     * The associated fragment.
     */
    private final MerchantRewardsFragment fragment;

    /**
     * Create a new callback for the fragment.
     *
     * @param fragment the fragment
     */
    MerchantRewardsCallback(@NonNull final MerchantRewardsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Whatever data is passed in is ignored, and every notice triggers a full reward refresh.
     */
    @Override
    public final void call(@Nullable final Object data) {
        fragment.refreshRewards(null);
    }
}
