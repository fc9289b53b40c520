package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.loyalty.CampaignSteps;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.CampaignLoader;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;
import com.meldelia.levelup.ui.loader.UserStateLoader;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

/**
 * {@link Fragment} which displays the user's progress towards a reward under the visit-based
 * loyalty scheme.
 */
@Deprecated
public final class VisitBasedLoyaltyProgressFragment extends AbstractContentFragment {
    /**
     * {@link LoaderManager.LoaderCallbacks loader callback} ID for retrieving the merchant ID.
     */
    private static final int merchantIdLoaderId = IdGenerator.nextId();

    /**
     * {@link LoaderManager.LoaderCallbacks loader callback} ID for retrieving our campaign
     * information.
     */
    private static final int campaignLoaderId = IdGenerator.nextId();

    /**
     * {@link LoaderManager.LoaderCallbacks loader callback} ID for retrieving our loyalty
     * information.
     */
    private static final int loyaltyLoaderId = IdGenerator.nextId();

    /**
     * {@link LoaderManager.LoaderCallbacks loader callback} ID for retrieving our user's state.
     */
    private static final int userStateLoaderId = IdGenerator.nextId();

    /**
     * {@link CampaignV15}, loaded by {@link CampaignLoaderCallbacks}.
     */
    private CampaignV15 mCampaign;

    /**
     * Our {@link Loyalty} information, loaded by {@link LoyaltyLoaderCallbacks}.
     */
    private Loyalty mLoyalty;

    /**
     * {@link UserState} information, loaded by {@link UserStateLoaderCallbacks}.
     */
    private UserState mUserState;

    /**
     * {@link RewardSelectionListener} used to display progress information to the user.
     */
    private RewardSelectionListener mProgressView;

    @Override
    @NonNull
    public final View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_visit_based_loyalty_progress, container,
                false);
    }

    @Override
    public final void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(false);
        // The layout view must implement RewardSelectionListener, or this cast throws.
        mProgressView = (RewardSelectionListener) view.findViewById(R
                .id.levelup_visit_based_loyalty_progress_view);
        // Data from loaders that finished earlier is shown now that the view exists.
        refreshProgressView();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // All loaders are started in onStart. Repeated initLoader calls reuse any loader that
        // already exists.
        final LoaderManager lm = getLoaderManager();

        lm.initLoader(merchantIdLoaderId, null, new AppConstantsCallback(requireContext()) {
            @Override
            public final void onDisplayMerchantId(final int merchantId) {
                // The loyalty loader depends on the merchant ID, so it is restarted each time an
                // ID arrives and uses the new value.
                lm.restartLoader(loyaltyLoaderId, null, new LoyaltyLoaderCallbacks(merchantId));
            }
        });

        // The campaign and user state loaders do not depend on the merchant ID, so they start at
        // once.
        lm.initLoader(campaignLoaderId, null, new CampaignLoaderCallbacks());
        lm.initLoader(userStateLoaderId, null, new UserStateLoaderCallbacks());
    }

    /**
     * Shows the progress once the user state, campaign, progress view and loyalty are all
     * available.
     */
    private void refreshProgressView() {
        // All four values are needed, so nothing is drawn until the last loader has returned.
        if (null != mUserState && null != mCampaign && null != mProgressView && null != mLoyalty) {
            mProgressView.onRewardChosen(new CampaignSteps(mUserState, mCampaign));
            mProgressView.onRewardSelected(new LoyaltyProgress(requireContext(), mLoyalty));
            setContentShown(true);
        }
    }

    /**
     * {@link LoaderManager.LoaderCallbacks Loader callbacks} for managing the retrieval of
     * {@link #mCampaign} and updating the display when our data changes.
     */
    final class CampaignLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<CampaignV15> {

        @Override
        public final void onLoadFinished(@NonNull final Loader<CampaignV15> loader,
                @Nullable final CampaignV15 result) {
            final Object[] formatArgs = new Object[] {
                    loader.getId(),
                    result
            };

            // A null result leaves the earlier value in place. Content is marked as shown even
            // when the other data is still missing.
            if (null != result) {
                mCampaign = result;
                refreshProgressView();
                setContentShown(true);
            }
        }

        @Override
        public final Loader<CampaignV15> onCreateLoader(final int id,
                @Nullable final Bundle args) {
            // The campaign ID comes from a resource here, not from the ID loaded at runtime.
            return new CampaignLoader(
                    requireContext(),
                    getResources().getInteger(
                            R.integer.levelup_visit_based_loyalty_campaign_id));
        }

        @Override
        public final void onLoaderReset(@NonNull final Loader<CampaignV15> loader) {
        }
    }

    /**
     * {@link LoaderManager.LoaderCallbacks Loader callbacks} for managing the retrieval of
     * {@link #mUserState} and updating the display when our data changes.
     */
    final class UserStateLoaderCallbacks
            implements
                LoaderManager.LoaderCallbacks<UserState> {

        @Override
        public final void onLoadFinished(@NonNull final Loader<UserState> loader,
                @Nullable final UserState result) {
            final Object[] formatArgs = new Object[] {
                    loader.getId(),
                    result
            };

            // A null result is ignored and the earlier user state is kept.
            if (null != result) {
                mUserState = result;
                refreshProgressView();
                setContentShown(true);
            }
        }

        @Override
        public final Loader<UserState> onCreateLoader(final int id,
                @Nullable final Bundle args) {
            return new UserStateLoader(
                    requireContext(),
                    getResources().getInteger(
                            R.integer.levelup_visit_based_loyalty_campaign_id));
        }

        @Override
        public final void onLoaderReset(@NonNull final Loader<UserState> loader) {
        }
    }

    /**
     * {@link LoaderManager.LoaderCallbacks Loader callbacks} for managing the retrieval of
     * {@link #mLoyalty} and updating the display when our data changes.
     */
    final class LoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

        private final int merchantId;

        @Override
        public final void onLoadFinished(@NonNull final Loader<Loyalty> loader,
                                       @Nullable final Loyalty result) {
            final Object[] formatArgs = new Object[] {
                    loader.getId(),
                    result
            };
            // A null result is ignored and the earlier loyalty data is kept.
            if (null != result) {
                mLoyalty = result;
                refreshProgressView();
                setContentShown(true);
            }
        }

        LoyaltyLoaderCallbacks(int merchantId) {
            this.merchantId = merchantId;
        }

        /**
         * Uses the merchant ID that was captured when these callbacks were created.
         */
        @Override
        public final Loader<Loyalty> onCreateLoader(final int id,
                                                                 @Nullable final Bundle args) {
            return new LoyaltyLoader(requireContext(), merchantId);
        }

        @Override
        public final void onLoaderReset(@NonNull final Loader<Loyalty> loader) {
        }
    }
}
