/*
 * Shows rewards as cards in a RecyclerView, each with an image, a title, a description and an
 * optional pause switch. onBindViewHolder builds the image URL from the reward id, shows the
 * switch only for pausable rewards when claim banking is enabled, and colors the card by its
 * paused state. Switch changes go through a RewardSwitchListener to the RewardActionListener
 * passed to the constructor. The public rewards list starts empty and is read directly by
 * getItemCount and onBindViewHolder, so whoever changes it must notify the adapter.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ImageUrlRequest;
import com.meldelia.levelup.ui.R;

import java.util.ArrayList;

public final class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.RewardViewHolder> {
    @Override
    public final void onBindViewHolder(RewardViewHolder viewHolder, int position) {
        Reward reward = rewards.get(position);
        RewardActionListener listener = this.listener;
        View view = viewHolder.itemView;
        com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(view.getContext());
        View view2 = viewHolder.itemView;
        Context context = view2.getContext();
        RequestConfig cacheRetriever = new RequestConfig();
        // A fresh request config and ImageUrlRequest are built on each bind only to turn the
        // reward id into an image URI, which Picasso then loads into the card image.
        ApiRequest instance = new ImageUrlRequest(context, cacheRetriever).build(reward.getId());
        String uri = instance.getUri().toString();
        picasso.load(uri).into(viewHolder.image, null);
        viewHolder.title.setText(reward.getTitle());
        viewHolder.description.setText(reward.getDescription());
        View view4 = viewHolder.itemView;
        boolean z = view4.getResources().getBoolean(R.bool.levelup_enable_claim_banking);
        if (reward.isPausable() && z) {
            viewHolder.toggle.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so that restoring a recycled switch's
            // state does not report a toggle through the previous reward's listener; the new
            // listener is attached only afterward.
            viewHolder.toggle.setOnCheckedChangeListener(null);
            // Checked means the reward is active, that is, not paused.
            viewHolder.toggle.setChecked(!reward.isPaused());
            viewHolder.toggle.setOnCheckedChangeListener(new RewardSwitchListener(reward, listener));
        } else {
            viewHolder.toggle.setVisibility(View.GONE);
        }
        // Both paths set all four colors, so a card reused after showing a paused reward gets the
        // normal colors back.
        if (reward.isPaused()) {
            viewHolder.container.setBackgroundColor(viewHolder.getColor(R.color.levelup_modular_reward_background_paused));
            viewHolder.image.setColorFilter(viewHolder.getColor(R.color.levelup_modular_reward_image_color_filter_paused));
            viewHolder.title.setTextColor(viewHolder.getColor(R.color.levelup_modular_reward_title_text_color_paused));
            viewHolder.description.setTextColor(viewHolder.getColor(R.color.levelup_modular_reward_description_text_color_paused));
            return;
        }
        viewHolder.container.setBackgroundColor(viewHolder.getColor(R.color.levelup_modular_reward_background));
        viewHolder.image.setColorFilter(viewHolder.getColor(R.color.levelup_modular_reward_image_color_filter));
        viewHolder.title.setTextColor(viewHolder.getColor(R.color.levelup_modular_reward_title_text_color));
        viewHolder.description.setTextColor(viewHolder.getColor(R.color.levelup_modular_reward_description_text_color));
    }

    /**
     * Public and mutable; bind positions index into it directly.
     */
    public ArrayList<Reward> rewards;
    private final RewardActionListener listener;

    public interface RewardActionListener {
        void onRewardToggled(String rewardId, boolean enabled);
    }

    @Override
    public final int getItemCount() {
        return rewards.size();
    }

    @Override
    public final RewardViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every row uses one layout, so the view type argument is ignored.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.levelup_modular_reward_adapter_view, viewGroup, false);
        return new RewardViewHolder(inflate);
    }

    public RewardsAdapter(RewardActionListener listener) {
        this.listener = listener;
        this.rewards = new ArrayList<>();
    }

    public static final class RewardViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final TextView title;
        final TextView description;
        final ImageView image;
        final SwitchCompat toggle;

        /**
         * Looks up the card's views once at creation, so binding does not search the view
         * hierarchy again.
         */
        public RewardViewHolder(View view) {
            super(view);
            View findViewById = itemView.findViewById(R.id.levelup_modular_rewards_card_container);
            this.container = findViewById;
            findViewById = itemView.findViewById(R.id.levelup_modular_rewards_card_title);
            this.title = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.levelup_modular_rewards_card_description);
            this.description = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.levelup_modular_rewards_card_image);
            this.image = (ImageView) findViewById;
            findViewById = itemView.findViewById(R.id.levelup_modular_rewards_card_switch);
            this.toggle = (SwitchCompat) findViewById;
        }

        /**
         * Resolves a color resource against the row's own context.
         */
        final int getColor(int colorRes) {
            View view = itemView;
            return ContextCompat.getColor(view.getContext(), colorRes);
        }
    }
}
