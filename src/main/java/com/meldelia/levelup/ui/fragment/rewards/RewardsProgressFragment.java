/*
 * Loads loyalty progress for the display merchant and hands it to the progress view. onStart runs
 * an app-constants loader whose callback yields a merchant id. That id restarts a second loader
 * for the merchant's Loyalty. Each non-null result is wrapped in LoyaltyProgress, passed to the
 * view, and reveals the content, which stays hidden from onViewCreated until then.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

/**
 * Manages a {@link LoyaltyProgress} instance to show in the UI.
 */
@Deprecated
public final class RewardsProgressFragment extends AbstractContentFragment {
    /**
     * Both ids are static, fixed once per class load and shared by every instance.
     */
    private static final int LOYALTY_LOADER_ID = IdGenerator.nextId();
    static final int PROGRESS_LOADER_ID = IdGenerator.nextId();

    /**
     * Stays null if the layout lacks the view; onLoadFinished checks for that.
     */
    private RewardSelectionCallback progressView;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        int main = R.layout.levelup_fragment_rewards_progress;
        return inflater.inflate(main, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(false);
        progressView = (RewardSelectionCallback) view.findViewById(
                R.id.levelup_rewards_progress_view);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Context context = requireContext();
        final AppConstantsCallback callback =
                new AppConstantsCallback(context) {
                    @Override
                    public final void onDisplayMerchantId(final int merchantId) {
                        // restartLoader rather than initLoader so a newly loaded merchant id
                        // replaces any loader built for an earlier one.
                        getLoaderManager().restartLoader(PROGRESS_LOADER_ID, null,
                                new LoyaltyLoaderCallbacks(merchantId));
                    }
                };

        // initLoader reconnects to an existing loader with this id, so a repeated onStart does not
        // rebuild it.
        getLoaderManager().initLoader(LOYALTY_LOADER_ID, null, callback);
    }

    final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {
        private final int merchantId;

        /**
         * The captured id is what onCreateLoader passes to LoyaltyLoader.
         */
        LoyaltyLoaderCallbacks(final int merchantId) {
            this.merchantId = merchantId;
        }

        @Override
        public final Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            final Context context = requireContext();
            return new LoyaltyLoader(context, merchantId);
        }

        @Override
        public final void onLoadFinished(final Loader<Loyalty> loader, final Loyalty loyalty) {
            // A null loyalty leaves the content hidden and the view untouched.
            if (null != loyalty) {
                if (null != progressView) {
                    progressView.onRewardSelected(
                            new LoyaltyProgress(requireContext(), loyalty));
                }

                // Shown even when the progress view is missing, once data exists.
                setContentShown(true);
            }
        }

        /**
         * Nothing is held from the loader, so there is nothing to release.
         */
        @Override
        public final void onLoaderReset(final Loader<Loyalty> loader) {
        }
    }
}
