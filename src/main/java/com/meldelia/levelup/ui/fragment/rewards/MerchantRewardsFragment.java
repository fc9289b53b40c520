/*
 * Lists a merchant's rewards, heads the list with a count of those not paused, and lets the user
 * pause or resume each one. onStart starts two loaders. One delivers the display merchant id,
 * which is stored and then used with the device location to send a refresh request through
 * LevelUpWorkerFragment. The other loads the stored RewardList into the adapter. When the adapter
 * reports a pause change, the rewards loader is restarted and a pause request is sent; its
 * callback writes the returned reward back into the reward provider. merchantId and pendingRequest
 * are shared between these callbacks and the lifecycle methods.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RewardRequestBuilder;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.RewardColumns;
import com.meldelia.levelup.data.order.LocationProviderHolder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.RewardAdapter;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.callback.RewardRefreshCallback;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.RewardsLoader;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

import rx.Subscription;

import org.json.JSONException;

public final class MerchantRewardsFragment extends AbstractContentFragment implements RewardAdapter.RewardPauseListener {

    /**
     * This loader only delivers the merchant id that drives the location request.
     */
    private static final int MERCHANT_ID_LOADER_ID = IdGenerator.nextId();

    /**
     * The loader that manages the rewards.
     */
    private static final int REWARDS_LOADER_ID = IdGenerator.nextId();

    /**
     * Null until the merchant id loader delivers a value. refreshRewards sends nothing while it is
     * null.
     */
    private Long merchantId;

    /**
     * The rewards that this fragment is displaying.
     */
    private RewardList rewards;

    /**
     * The adapter that manages the list view.
     */
    private RewardAdapter adapter;

    /**
     * The pending location subscription, released in {@link #onStop()}.
     */
    private Subscription pendingRequest;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_merchant_rewards, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView list = (ListView) LayoutUtil.findView(view, android.R.id.list);
        final View emptyView = LayoutUtil.findView(view, android.R.id.empty);
        // The ListView shows this empty view whenever the adapter has no items.
        list.setEmptyView(emptyView);

        final ImageView emptyListImage = (ImageView) LayoutUtil.findView(view,
                R.id.levleup_merchant_rewards_empty_list_image);
        emptyListImage.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.levelup_merchant_reward_image_color_filter));

        // The fragment is passed as the pause listener, so toggles in the list arrive at
        // onPauseChanged.
        adapter = new RewardAdapter(requireActivity(), this);

        list.setAdapter(adapter);
    }

    @Override
    public final void onStart() {
        super.onStart();

        getLoaderManager().initLoader(MERCHANT_ID_LOADER_ID, null,
                new AppConstantsCallback(requireContext()) {

            @Override
            public final void onDisplayMerchantId(final int mid) {
                // The display merchant id is stored; refreshRewards does nothing until it is set.
                merchantId = (long) mid;

                final FragmentActivity activity = getActivity();

                // With no usable activity, the refresh is sent at once with a null location
                // instead of subscribing for one.
                if (activity == null || activity.isFinishing()) {
                    refreshRewards(null);
                } else {
                    // Only one location subscription is kept. Each delivered location triggers a
                    // refresh, and errors go to MerchantRewardsCallback.
                    if (pendingRequest == null) {
                        pendingRequest = new LocationProviderHolder(requireContext())
                                .getLocationProvider().observeLocation()
                                .subscribe(location -> {
                                    refreshRewards(location);
                                }, new MerchantRewardsCallback(
                                        MerchantRewardsFragment.this));
                    }
                }
            }
        });

        // The rewards loader runs independently of the merchant id and shows whatever rewards
        // RewardsLoader supplies.
        getLoaderManager().initLoader(REWARDS_LOADER_ID, null, new MerchantRewardsFragment.RewardListLoaderCallbacks());
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unsubscribing and clearing the field lets the next onStart subscribe again.
        if (pendingRequest != null) {
            pendingRequest.unsubscribe();
            pendingRequest = null;
        }
    }

    /**
     * Builds a refresh request for the stored merchant and the given location, which may be null,
     * and hands it to a worker fragment shown with state loss allowed.
     */
    final void refreshRewards(final Location location) {
        if (merchantId != null) {
            ApiRequest request = new RewardRequestBuilder(requireContext(), new RequestConfig())
                    .buildRefreshRequest(merchantId, location);
            final RewardRefreshCallback callback = new RewardRefreshCallback(
                    request, RewardRefreshCallback.class.getName());

            LevelUpWorkerFragment.showAllowingStateLoss(requireFragmentManager(),
                    request, callback);
        }
    }

    @Override
    public final void onPauseChanged(final String rewardId, boolean newPausedValue) {
        // Restarting the rewards loader installs fresh callbacks and reloads the list. The pause
        // request carrying the new paused value is sent after that.
        getLoaderManager().restartLoader(REWARDS_LOADER_ID, null,
                new MerchantRewardsFragment.RewardListLoaderCallbacks());
        final ApiRequest request = new RewardRequestBuilder(requireContext(), new RequestConfig())
                .buildPauseRequest(merchantId, rewardId, newPausedValue);

        final PausableRewardRequestCallback callback = new PausableRewardRequestCallback();

        LevelUpWorkerFragment.showAllowingStateLoss(requireFragmentManager(),
                request, callback);
    }

    /**
     * Callback class used in order to handle pausing a reward.
     */
    static class PausableRewardRequestCallback extends AbstractSubmitRequestCallback {

        public static final Parcelable.Creator<PausableRewardRequestCallback> CREATOR = newCreator(PausableRewardRequestCallback.class);

        /**
         * Create a new callback instance.
         */
        public PausableRewardRequestCallback() {
        }

        /**
         * Create a new callback instance from a {@link Parcel}.
         *
         * @param in parcel.
         */
        public PausableRewardRequestCallback(final Parcel in) {
            // Nothing is read from the parcel.
            super((byte) 0);
        }

        @Override
        public final Parcelable parseResponse(final Context context,
                final ApiResponse response) throws JSONException,
                LevelUpWorkerFragment.RequestFailedException {

            final String responseEntity = response.body;

            // A response with no body is reported as a failed request.
            if (null == responseEntity) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            } else {
                final Reward reward = new RewardJsonFactory().from(responseEntity);

                // The parsed reward is upserted into the reward content provider, with existing
                // rows matched on the id column.
                ProviderValuesUtils.updateOrInsert(context, RewardColumns.getContentUri(context),
                        RewardColumns.toContentValues(reward), "id");

                return reward;
            }
        }
    }

    /**
     * Loader callbacks for the list of rewards.
     */
    final class RewardListLoaderCallbacks implements LoaderManager.LoaderCallbacks<RewardList> {

        @Override
        public Loader<RewardList> onCreateLoader(final int id, final Bundle args) {
            return new RewardsLoader(requireContext());
        }

        @Override
        public void onLoadFinished(final Loader<RewardList> loader,
                final RewardList rewardList) {

            // A null list is ignored, leaving the previous rewards and header in place.
            if (null != rewardList) {

                rewards = rewardList;

                int numAvailableRewards = 0;

                // Paused rewards stay in the list but are not counted. For example, with three
                // rewards of which one is paused, the plural string receives 2 both as the
                // quantity and as the displayed number.
                for (final Reward reward : rewardList) {
                    if (!reward.isPaused()) {
                        numAvailableRewards++;
                    }
                }

                String availableRewards = getResources().getQuantityString(
                        R.plurals.levelup_merchant_rewards_available_rewards,
                        numAvailableRewards, numAvailableRewards);

                final TextView headerText = (TextView) LayoutUtil.findView(getView(),
                        R.id.levelup_merchant_rewards_available_rewards);

                headerText.setText(availableRewards);

                adapter.setItems(rewards);

                setContentShown(true);
            }
        }

        @Override
        public void onLoaderReset(final Loader<RewardList> loader) {
            /* no-op. */
        }

    }

}
