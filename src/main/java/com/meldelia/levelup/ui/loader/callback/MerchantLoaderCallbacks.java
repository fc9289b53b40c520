package com.meldelia.levelup.ui.loader.callback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;

/**
 * Loads the stored loyalty of one merchant and hands each one loaded to a fragment that
 * listens for loyalty updates.
 */
public final class MerchantLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

    /**
     * The fragment told of each load; it must implement {@link LoyaltyUpdateListener}.
     */
    @NonNull
    private final Fragment mFragment;

    /**
     * The merchant whose loyalty is loaded.
     */
    private final long mMerchantId;

    /**
     * @param fragment a fragment that implements {@link LoyaltyUpdateListener}.
     * @param merchantId the merchant whose loyalty to load.
     */
    public <F extends Fragment & LoyaltyUpdateListener> MerchantLoaderCallbacks(
            @NonNull final F fragment, @NonNull final Long merchantId) {
        mFragment = fragment;
        mMerchantId = merchantId;
    }

    @Override
    public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
        return new LoyaltyLoader(mFragment.requireContext(), mMerchantId);
    }

    @Override
    public void onLoadFinished(final Loader<Loyalty> loader, final Loyalty loyalty) {
        // Nothing is stored until the loyalty request answers, and that reloads; a detached
        // fragment has no views to update.
        if (null != loyalty && mFragment.isAdded()) {
            ((LoyaltyUpdateListener) mFragment).onLoyaltyUpdated(loyalty);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Loyalty> loader) {
        // no-op
    }
}
