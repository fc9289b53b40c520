package com.meldelia.levelup.ui.adapters;

import static com.meldelia.levelup.ui.campaign.LayoutUtil.requireView;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ImageUrlRequest;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.loader.ImageLoaders;

/**
 * Rewards list adapter.
 */
public final class RewardAdapter extends ParcelableListAdapter {
    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.levelup_merchant_reward_list_item;
    }

    @NonNull
    private final ImageLoader mImageLoader;

    @NonNull
    private final RewardPauseListener mListener;

    /**
     * @param context needed for image loading.
     * @param listener needed for reporting user pause/unpause actions.
     */
    public RewardAdapter(@NonNull final Context context, @NonNull final RewardPauseListener listener) {
        mImageLoader = ImageLoaders.getImageLoader(context);
        mListener = listener;
    }

    /**
     * Holds the views of a reward list item.
     */
    static final class RewardViewHolder {
        @NonNull
        final TextView mDescriptionView;
        @NonNull
        final NetworkImageView mImageView;
        @NonNull
        final TextView mTitleView;
        @NonNull
        final SwitchCompat mSwitchView;
        @NonNull
        final View mItemView;

        /**
         * @param view created by {@code levelup_merchant_reward_list_item}.
         */
        public RewardViewHolder(@NonNull final View view) {
            mItemView = view;

            mTitleView = (TextView) requireView(view,
                    R.id.levelup_merchant_rewards_list_item_title);
            mDescriptionView = (TextView) requireView(view,
                    R.id.levelup_merchant_rewards_list_item_description);
            mImageView = (NetworkImageView) requireView(view,
                    R.id.levelup_merchant_rewards_list_item_image);
            mSwitchView = (SwitchCompat) requireView(view,
                    R.id.levelup_merchant_rewards_list_item_switch);
        }
    }

    @Override
    protected void bindView(@NonNull final View view, @Nullable final Parcelable parcelable) {
        final Reward reward = (Reward) parcelable;

        // A null item leaves the view exactly as it was, including any data from a previous
        // binding.
        if (reward != null) {
            // The holder is created once per view and cached in its tag, so later binds skip the
            // view lookups.
            if (view.getTag() == null) {
                view.setTag(new RewardViewHolder(view));
            }

            final RewardViewHolder viewHolder = (RewardViewHolder) view.getTag();

            bindReward(viewHolder, reward, mImageLoader, mListener);
        }
    }

    /**
     * Binds the reward data to the views of the given holder.
     *
     * @param viewHolder the holder of the item's views.
     * @param reward the reward for the layout.
     * @param imageLoader a loader to get the image.
     * @param listener used to report user pause/unpause actions.
     */
    private static void bindReward(@NonNull final RewardViewHolder viewHolder,
                           @NonNull final Reward reward,
                           @NonNull final ImageLoader imageLoader,
                           @NonNull final RewardPauseListener listener) {
        // Resources come from the item view so the claim banking flag follows the view's
        // configuration.
        final Resources resources = viewHolder.mItemView.getResources();

        viewHolder.mTitleView.setText(reward.getTitle());
        viewHolder.mDescriptionView.setText(reward.getDescription());

        // Building the image URL can throw; in that case the view keeps whatever image it already
        // had, which on a recycled row may belong to another reward.
        try {
            viewHolder.mImageView.setImageUrl(new ImageUrlRequest(viewHolder.mItemView.getContext(),
                            new RequestConfig())
                            .build(reward.getId()).getUrl().toString(),
                    imageLoader);
        } catch (final ApiRequest.ApiRequestException e) {
            /*
             * Could not build image URL request, so leave the original image
             * resource in place.
             */
        }

        // The switch is shown only when both the reward is pausable and the claim banking resource
        // flag is true; otherwise it is GONE but still bound.
        final boolean showPause = reward.isPausable()
                && resources.getBoolean(R.bool.levelup_enable_claim_banking);

        // Only show the switch if the reward is pausable and claim banking is enabled
        viewHolder.mSwitchView.setVisibility(showPause ? View.VISIBLE : View.GONE);

        // Clear the listener so that setChecked below doesn't trigger it
        viewHolder.mSwitchView.setOnCheckedChangeListener(null);

        // On bind, make sure the switch is toggled to match the current
        // state of the reward
        viewHolder.mSwitchView.setChecked(!reward.isPaused());

        viewHolder.mSwitchView
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView,
                            final boolean isChecked) {
                        // The switch is checked while the reward is not paused, so only
                        // report when the state actually changed.
                        if (reward.isPaused() == isChecked) {
                            listener.onPauseChanged(reward.getId(), !reward.isPaused());
                        }
                    }
                });

        // Every color is set in both branches so that a recycled row never keeps paused styling
        // from a previous reward.
        if (reward.isPaused()) {
            viewHolder.mItemView.setBackgroundColor(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_background_paused));
            viewHolder.mImageView.setColorFilter(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_image_color_filter_paused));
            viewHolder.mTitleView.setTextColor(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_title_text_color_paused));
            viewHolder.mDescriptionView.setTextColor(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_description_text_color_paused));
        } else {
            viewHolder.mItemView.setBackgroundColor(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_background));
            viewHolder.mImageView.setColorFilter(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_image_color_filter));
            viewHolder.mTitleView.setTextColor(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_title_text_color));
            viewHolder.mDescriptionView.setTextColor(ContextCompat.getColor(viewHolder.mItemView.getContext(),
                    R.color.levelup_merchant_reward_description_text_color));
        }
    }

    /**
     * Provides callback for listening to when the reward pause state is toggled.
     */
    public interface RewardPauseListener {
        /**
         * Callback for when a user toggles the pause/unpause claim state.
         *
         * @param rewardId the id of the reward in question.
         * @param isPaused whether the claim is paused or not.
         */
        void onPauseChanged(@NonNull String rewardId, boolean isPaused);
    }
}
