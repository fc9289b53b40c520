/*
 * Shows the loyalty progress at one merchant, or a "no rewards" panel when no merchant is given.
 * loadLoyalty stores the merchant ID and starts or reuses a loader under a fixed static ID. Its
 * callbacks build a LoyaltyProgress from the new Loyalty and the one shown before, and hand it to
 * the progress view. The last Loyalty shown is saved in the instance state, so a recreated
 * fragment redraws it without waiting for a load. onCreateLoader reads the merchantId field, so
 * loadLoyalty must set it before any loader is created.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionCallback;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;

/**
 * Cafeteria mode view of the loyalty progress at a merchant.
 */
public class CafeteriaModeRewardsProgressFragment extends AbstractContentFragment {
    /**
     * Loader ID.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Used for {@link #onSaveInstanceState(android.os.Bundle)}.
     */
    private static final String loyaltyKey =
            ExtraKeys.argumentKey(CafeteriaModeRewardsProgressFragment.class, "mLoyalty");

    /**
     * Current loyalty.
     */
    private Loyalty loyalty;

    /**
     * The merchant ID to load the loyalty for.
     */
    private Long merchantId;

    /**
     * Loyalty progress.
     */
    private RewardSelectionCallback progressView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater
                .inflate(R.layout.levelup_fragment_cafeteria_mode_rewards, container,
                        false);
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress view is used only through the RewardSelectionCallback interface.
        // showLoyalty tolerates this field being null.
        this.progressView = (RewardSelectionCallback) view
                    .findViewById(R.id.levelup_loyalty_progress_view);

        final TextView noRewardsText =
                LayoutUtil.findView(view, R.id.levelup_rewards_no_order_text);

        noRewardsText.setText(getString(
                R.string.levelup_cafeteria_mode_rewards_no_order_text_format,
                getString(R.string.app_name)));

        final Button noRewardsButton =
                LayoutUtil.findView(view, R.id.levelup_rewards_no_order_button);

        noRewardsButton.setText(getString(
                R.string.levelup_cafeteria_mode_no_order_button_text,
                getString(R.string.app_name)));

        noRewardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                requireActivity().finish();
            }
        });

        // On first creation a spinner shows until loadLoyalty's loader delivers a Loyalty.
        if (null == savedInstanceState) {
            /*
             * Show a loading spinner while the loyalty loads.
             */

            setContentShown(false);
        } else {
            // A saved Loyalty is redrawn at once and becomes the current one through showLoyalty.
            // A null one brings up the "no rewards" panel.
            final Loyalty oldLoyalty = savedInstanceState.getParcelable(loyaltyKey);

            if (null != oldLoyalty) {
                showLoyalty(oldLoyalty);
            } else {
                showNoRewards();
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // loyalty may be null here, for example before any load finished; a restore then shows the
        // "no rewards" panel.
        outState.putParcelable(loyaltyKey, loyalty);
    }

    /**
     * Show the "no rewards" view.
     */
    private void showNoRewards() {
        // showNoRewards and showRewards each make exactly one of the two panels visible and mark
        // the content shown. They need getView() to be non-null.
        setContentShown(true);
        LayoutUtil.findView(getView(),
                R.id.levelup_cafeteria_mode_rewards_no_orders).setVisibility(
                View.VISIBLE);
        LayoutUtil
                .findView(getView(), R.id.levelup_cafeteria_mode_rewards_view)
                .setVisibility(View.GONE);
    }

    /**
     * Show the rewards.
     */
    private void showRewards() {
        setContentShown(true);
        LayoutUtil.findView(getView(),
                R.id.levelup_cafeteria_mode_rewards_no_orders).setVisibility(
                View.GONE);
        LayoutUtil
                .findView(getView(), R.id.levelup_cafeteria_mode_rewards_view)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loyalty for the given merchant ID.
     *
     * @param merchantId the merchant selected.
     */
    public final void loadLoyalty(final Long merchantId) {
        // A null merchant only switches panels: the merchantId field and any running loader are
        // left as they are.
        if (null == merchantId) {
            showNoRewards();
        } else {
            // equals against a null field is false, so the first call always counts as a new
            // merchant. For example, calling with 5 restarts the loader; calling with 5 again uses
            // initLoader, which keeps the existing loader and its last result.
            final boolean isNewMerchant = !merchantId.equals(this.merchantId);
            // This must be set before restartLoader, because onCreateLoader reads the field to
            // build the new loader.
            this.merchantId = merchantId;
            if (isNewMerchant) {
                getLoaderManager().restartLoader(loaderId, null,
                        new LoyaltyLoaderCallbacks());
            } else {
                getLoaderManager().initLoader(loaderId, null,
                        new LoyaltyLoaderCallbacks());
            }
        }
    }

    /**
     * Shows the loyalty to the user.
     *
     * @param loyalty loyalty to show
     */
    private void showLoyalty(final Loyalty loyalty) {
        showRewards();
        // The previous Loyalty is passed before the field is overwritten below. Updating the field
        // first would pass the same object as both old and new.
        final LoyaltyProgress loyaltyProgress =
                new LoyaltyProgress(requireContext(), loyalty, this.loyalty);
        // progressView is null before onViewCreated runs or when the layout lacks that view.
        if (null != progressView) {
            progressView.onRewardSelected(loyaltyProgress);
        }
        this.loyalty = loyalty;
    }

    /**
     * Loader callbacks.
     */
    final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {
        @Override
        public void onLoadFinished(final Loader<Loyalty> loader,
                                    final Loyalty loyalty) {
            // A null result is ignored, so the spinner or the earlier loyalty stays on screen.
            if (null == loyalty) {
                return;
            }

            showLoyalty(loyalty);
        }

        @Override
        public void onLoaderReset(final Loader<Loyalty> loader) {
        }

        @Override
        public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            // The merchant ID is read when the loader is created, so each loader is bound to the
            // merchant current at that moment.
            return new LoyaltyLoader(requireContext(), merchantId);
        }
    }
}
