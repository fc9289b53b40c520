/*
 * Shows one merchant's rewards and sends pause or resume requests for single rewards. When the
 * view is created, the fragment builds the adapter and subscribes to two loaders. App constants
 * yield a merchant id, which starts a location lookup and then a refresh request through a worker
 * fragment. The rewards loader separately delivers lists that setRewards renders. The stored
 * merchantId is shared state: loadRewards does nothing and onRewardToggled throws until it is set.
 * Subscriptions and the view cache are cleared together in onDestroyView.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.AppConstants;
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
import com.meldelia.levelup.rx.LoaderBinder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.RewardsAdapter;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.callback.RewardRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.AppConstantsLoader;
import com.meldelia.levelup.ui.loader.RewardsLoader;

import java.util.HashMap;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Lists the user's rewards and lets them pause or resume individual rewards.
 */
public class ModularMerchantRewardsFragment extends AbstractContentFragment implements
        RewardsAdapter.RewardActionListener {

    /**
     * Holds the loader and location subscriptions; all are dropped together when the fragment's
     * view is destroyed.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Null until the app-constants loader first emits and loadForMerchant stores the chosen id.
     */
    private Long merchantId;
    /**
     * Last list passed to setRewards, kept alongside the adapter's copy of the same reference.
     */
    RewardList rewards;
    /**
     * Created in onViewCreated, so setRewards must not run before the view exists.
     */
    RewardsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutRes = R.layout.levelup_fragment_modular_rewards;

        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ImageView) findCachedView(R.id.levelup_modular_rewards_empty_list_image))
                .setColorFilter(ContextCompat.getColor(requireActivity(),
                        R.color.levelup_modular_reward_image_color_filter));

        // Passing this fragment as the listener routes row toggles to onRewardToggled.
        adapter = new RewardsAdapter(this);
        RecyclerView list = (RecyclerView) findCachedView(R.id.levelup_modular_rewards_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list = (RecyclerView) findCachedView(R.id.levelup_modular_rewards_list);
        list.setAdapter(adapter);

        // Each app-constants emission starts a fresh merchant load, and adding it to subscriptions
        // ends the binding in onDestroyView.
        subscriptions.add(LoaderBinder.bindLoader(new AppConstantsLoader(requireContext()))
                .subscribe(new Action1<AppConstants>() {
                    @Override
                    public void call(AppConstants it) {
                        // Uses the first display merchant, or 0 when none are configured.
                        int[] displayMerchantIds = it.getDisplayMerchantIds();
                        long merchantId;
                        // A null or empty id list falls back to merchant 0.
                        if (displayMerchantIds != null && displayMerchantIds.length > 0) {
                            // The int id widens to long, e.g. ids [42, 7] give merchant 42.
                            merchantId = displayMerchantIds[0];
                        } else {
                            merchantId = 0L;
                        }
                        loadForMerchant(merchantId);
                    }
                }));

        // Each emitted list replaces what is shown; no order between this loader and the merchant
        // load is enforced here.
        subscriptions.add(LoaderBinder.bindLoader(new RewardsLoader(requireContext()))
                .subscribe(new Action1<RewardList>() {
                    @Override
                    public void call(RewardList it) {
                        setRewards(it);
                    }
                }));
    }

    /**
     * Builds a refresh request for the stored merchant, passing location through even when it is
     * null. The request goes to a worker fragment with a RewardRefreshCallback named after its
     * class. Returns without sending anything while merchantId is still null.
     */
    protected final void loadRewards(Location location) {
        Long merchantId = this.merchantId;
        if (merchantId == null) {
            return;
        }

        Context context = requireContext();
        RewardRequestBuilder builder = new RewardRequestBuilder(context, new RequestConfig());
        ApiRequest request = builder.buildRefreshRequest(merchantId, location);

        RewardRefreshCallback callback = new RewardRefreshCallback(request,
                RewardRefreshCallback.class.getName());

        LevelUpWorkerFragment.showAllowingStateLoss(
                requireFragmentManager(),
                request,
                callback);
    }

    /**
     * Stores the merchant first so later calls to loadRewards and onRewardToggled can use it. A
     * finishing activity loads at once without a location. Otherwise one refresh is sent for each
     * location the provider emits, and a location error falls back to a single load with no
     * location.
     */
    protected final void loadForMerchant(long merchantId) {
        this.merchantId = merchantId;
        if (requireActivity().isFinishing()) {
            loadRewards(null);
        } else {
            subscriptions.add(new LocationProviderHolder(requireContext())
                    .getLocationProvider()
                    .observeLocation()
                    .subscribe(new Action1<Location>() {
                        @Override
                        public void call(Location location) {
                            loadRewards(location);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            loadRewards(null);
                        }
                    }));
        }
    }

    /**
     * Precondition: rewards is non-null and the view has been created, since the cached lookups
     * and the adapter are used directly.
     */
    final void setRewards(RewardList rewards) {
        this.rewards = rewards;

        // Counts only rewards that are not paused, e.g. three rewards with one paused give 2. That
        // count is used both to pick the plural form and as its format argument.
        int count = 0;
        for (Reward reward : rewards) {
            if (!reward.isPaused()) {
                count++;
            }
        }

        String availableRewardsText = getResources().getQuantityString(
                R.plurals.levelup_modular_rewards_available_rewards,
                count,
                count
        );
        TextView availableRewards = (TextView) findCachedView(
                R.id.levelup_modular_rewards_available_rewards);
        availableRewards.setText(availableRewardsText);

        // The adapter's list is swapped by field assignment, so notifyDataSetChanged is what makes
        // the rows redraw.
        adapter.rewards = rewards;
        adapter.notifyDataSetChanged();
        // Content is marked shown even for an empty list so the empty card becomes visible.
        setContentShown(true);

        // Both branches set both views, so a list that becomes empty later swaps back to the empty
        // card and vice versa.
        if (rewards.isEmpty()) {
            RecyclerView list = (RecyclerView) findCachedView(R.id.levelup_modular_rewards_list);
            list.setVisibility(View.GONE);
            CardView emptyView = (CardView) findCachedView(R.id.emptyView);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            RecyclerView list = (RecyclerView) findCachedView(R.id.levelup_modular_rewards_list);
            list.setVisibility(View.VISIBLE);
            CardView emptyView = (CardView) findCachedView(R.id.emptyView);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a pause (pause true) or resume (pause false) request for the reward. The callback
     * stores the reward that comes back. Throws IllegalStateException when no merchant has been
     * loaded yet.
     */
    @Override
    public final void onRewardToggled(String rewardId, boolean pause) {
        Long merchantId = this.merchantId;
        if (merchantId == null) {
            throw new IllegalStateException("Missing merchant ID");
        }

        ApiRequest request = new RewardRequestBuilder(requireContext(), new RequestConfig())
                .buildPauseRequest(merchantId, rewardId, pause);

        PausableRewardRequestCallback callback = new PausableRewardRequestCallback();

        LevelUpWorkerFragment.showAllowingStateLoss(
                requireFragmentManager(),
                request,
                callback
        );
    }

    /**
     * Raw map from boxed view id to view, filled by findCachedView and emptied in onDestroyView so
     * a recreated view never gets children of the old one.
     */
    private HashMap views;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps the composite usable for the subscriptions of a recreated view.
        subscriptions.clear();

        if (views != null) views.clear();
    }

    /**
     * Looks up a view by id, caching the result until the view is destroyed.
     */
    final View findCachedView(int id) {
        // Created lazily on first lookup.
        if (views == null) {
            views = new HashMap();
        }
        // The int id autoboxes to Integer, matching the key type that put stores.
        View view = (View) views.get(id);
        if (view == null) {
            View root = getView();
            // With no root view nothing is cached, so a later call tries again.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // An id not found stores null, which get also returns, so that id is looked up again
            // next time.
            views.put(id, view);
        }
        return view;
    }

    /**
     * Stores the reward returned after pausing or resuming it.
     */
    static final class PausableRewardRequestCallback extends AbstractSubmitRequestCallback {

        public static final ConstructorMarker MARKER = new ConstructorMarker((byte) 0);

        @NonNull
        public static final Parcelable.Creator<PausableRewardRequestCallback> CREATOR;

        static {
            // Builds the Parcelable creator through the shared helper for this class.
            Parcelable.Creator<PausableRewardRequestCallback> creator = AbstractSubmitRequestCallback.newCreator(PausableRewardRequestCallback.class);
            CREATOR = creator;
        }

        public PausableRewardRequestCallback() {
        }

        /**
         * Reads nothing from the parcel, so no fields travel with the callback.
         */
        public PausableRewardRequestCallback(Parcel source) {
            super((byte) 0);
        }

        @NonNull
        @Override
        public final Parcelable parseResponse(@NonNull Context context, @NonNull ApiResponse response)
                throws LevelUpWorkerFragment.RequestFailedException {
            String body = response.body;
            // A missing body fails the request with the response attached instead of parsing
            // nothing.
            if (body == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }

            // The parsed reward is written through updateOrInsert with "id" as the matching
            // column, then returned as the Parcelable result.
            Reward reward = new RewardJsonFactory().from(body);
            ProviderValuesUtils.updateOrInsert(
                    context,
                    RewardColumns.getContentUri(context),
                    RewardColumns.toContentValues(reward),
                    "id"
            );

            return reward;
        }

        public static final class ConstructorMarker {
            private ConstructorMarker() {
            }

            public ConstructorMarker(byte marker) {
                this();
            }
        }
    }
}
