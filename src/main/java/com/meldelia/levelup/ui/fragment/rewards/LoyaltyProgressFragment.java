package com.meldelia.levelup.ui.fragment.rewards;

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
 * A progress indicator for the user's progress on completing a Loyalty program.
 */
@Deprecated
public final class LoyaltyProgressFragment extends AbstractContentFragment {

    /**
     * Both loader ids come from IdGenerator so they cannot clash with other loaders in the same
     * manager.
     */
    private static final int PROGRESS_LOADER_ID = IdGenerator.nextId();

    static final int REFRESH_LOADER_ID = IdGenerator.nextId();

    /**
     * The previously loaded {@link Loyalty} instance.
     */
    private Loyalty loyalty;

    /**
     * The view used for rendering loyalty progress.
     */
    private RewardSelectionCallback progressView;

    public LoyaltyProgressFragment() {}

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_loyalty_progress,
                container,
                false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Content stays hidden until the first non-null loyalty arrives in onLoadFinished.
        setContentShown(false);

        // The view at this id must implement RewardSelectionCallback or the cast throws
        // ClassCastException.
        progressView = (RewardSelectionCallback) view.findViewById(R.id.levelup_loyalty_progress_view);
    }

    @Override
    public final void onStart() {
        super.onStart();

        getLoaderManager().initLoader(
                PROGRESS_LOADER_ID, null, new AppConstantsCallback(requireContext()) {
                    @Override
                    public final void onDisplayMerchantId(int merchantId) {
                        // restartLoader, not initLoader, so each delivered merchant id starts a fresh
                        // load instead of reusing a loader built for an older id.
                        getLoaderManager().restartLoader(
                                REFRESH_LOADER_ID,
                                null,
                                new LoyaltyLoaderCallbacks(merchantId));
                    }
                });
    }

    /**
     * Callbacks used to load loyalty data.
     */
    final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

        /**
         * The merchant id handed to the loyalty loader.
         */
        private final int merchantId;

        /**
         * Create an instance using the given id.
         *
         * @param merchantId the merchant id handed to the loyalty loader.
         */
        LoyaltyLoaderCallbacks(final int merchantId) {
            this.merchantId = merchantId;
        }

        @Override
        public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            return new LoyaltyLoader(requireContext(), merchantId);
        }

        @Override
        public void onLoadFinished(final Loader<Loyalty> loader,
                final Loyalty loyalty) {
            if (null != loyalty) {
                // The previous loyalty is passed alongside the new one so the progress can be
                // computed against what was shown before.
                final LoyaltyProgress loyaltyProgress =
                        new LoyaltyProgress(requireContext(), loyalty,
                                LoyaltyProgressFragment.this.loyalty);

                if (null != progressView) {
                    progressView.onRewardSelected(loyaltyProgress);
                }
                // Stored only after the view is updated, so the next load compares against this
                // one.
                LoyaltyProgressFragment.this.loyalty = loyalty;
                setContentShown(true);
            }
        }

        @Override
        public void onLoaderReset(final Loader<Loyalty> loader) {
            /* no-op. */
        }

    }

}
