/*
 * Lists rewards in a RecyclerView. Each row shows a title, a short description and a banner image
 * loaded through an ImageLoader from ImageLoaders, plus, when allowed, a switch for pausing the
 * reward. The public rewards list starts empty and is filled by callers. onBindViewHolder hands
 * each reward and the adapter's RewardActionListener to RewardViewHolder.bind, which stores both
 * for the row's click and switch listeners to read later. Taps on transferable rewards and user
 * changes to the switch are reported to that listener, and the adapter itself never alters a
 * reward. When a row is recycled, its image URL is set again from the stored reward.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.ImageLoaders;

import java.util.ArrayList;

public final class RewardsAdapter2 extends RecyclerView.Adapter {
  private final Context context;
  private final RewardActionListener listener;
  /**
   * Public and mutable: callers add rewards here directly and must notify the adapter themselves,
   * since nothing in this class does.
   */
  public final ArrayList<Reward> rewards;

  public RewardsAdapter2(Context context, RewardActionListener rewardActionListener) {
    super();

    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(rewardActionListener, "listener");

    this.context = context;
    this.listener = rewardActionListener;
    this.rewards = new ArrayList<>();
  }

  @Override
  public final int getItemCount() {
    return rewards.size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");

    // Inflates with the context given to the constructor rather than the parent's, so the row's
    // theme follows that context.
    LayoutInflater inflater = LayoutInflater.from(this.context);
    int resId = R.layout.levelup_my_rewards_item;
    View view = inflater.inflate(resId, viewGroup, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new RewardViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    RewardViewHolder RewardViewHolder = (RewardViewHolder) viewHolder;
    Intrinsics.checkParameterIsNotNull(RewardViewHolder, "viewHolder");

    // The check throws if the list holds null at this position.
    Reward reward = this.rewards.get(i);
    Intrinsics.checkExpressionValueIsNotNull(reward, "rewards[position]");
    RewardViewHolder.bind(reward, this.listener);
  }

  @Override
  public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    RewardViewHolder RewardViewHolder = (RewardViewHolder) viewHolder;
    Intrinsics.checkParameterIsNotNull(RewardViewHolder, "holder");

    super.onViewRecycled(RewardViewHolder);
    // reloadImage reads the stored reward, so it throws if the holder was never bound; otherwise
    // it sets the same banner URL on the image view again.
    RewardViewHolder.reloadImage();
  }

  public static final class RewardViewHolder extends RecyclerView.ViewHolder {
    private final TextView descriptionLabel;
    private final ImageLoader imageLoader;
    private final NetworkImageView imageView;
    /**
     * Set by bind; until then getReward and getListener throw instead of returning null.
     */
    protected Reward reward;
    protected RewardActionListener listener;
    private final SwitchCompat pausedSwitch;
    private final TextView switchTitleLabel;
    private final TextView titleLabel;

    public RewardViewHolder(View view) {
      super(view);

      Intrinsics.checkParameterIsNotNull(view, "view");

      this.titleLabel = ((TextView) LayoutUtil.requireView(view,
          R.id.levelup_my_rewards_item_title));
      Intrinsics.checkExpressionValueIsNotNull(this.titleLabel, "LayoutUtil.getRequiredVi\u2026up_my_rewards_item_title)");
      this.descriptionLabel = ((TextView) LayoutUtil.requireView(view,
          R.id.levelup_my_rewards_item_description));
      Intrinsics.checkExpressionValueIsNotNull(this.descriptionLabel, "LayoutUtil.getRequiredVi\u2026rewards_item_description)");
      this.imageView = ((NetworkImageView) LayoutUtil.requireView(view,
          R.id.levelup_my_rewards_item_image));
      Intrinsics.checkExpressionValueIsNotNull(this.imageView, "LayoutUtil.getRequiredVi\u2026up_my_rewards_item_image)");
      this.pausedSwitch = ((SwitchCompat) LayoutUtil.requireView(view,
          R.id.levelup_my_rewards_item_switch));
      Intrinsics.checkExpressionValueIsNotNull(this.pausedSwitch, "LayoutUtil.getRequiredVi\u2026p_my_rewards_item_switch)");
      this.switchTitleLabel = ((TextView) LayoutUtil.requireView(view,
          R.id.levelup_my_rewards_item_switch_title));
      Intrinsics.checkExpressionValueIsNotNull(this.switchTitleLabel, "LayoutUtil.getRequiredVi\u2026ewards_item_switch_title)");

      View itemView = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      this.imageLoader = ImageLoaders.getImageLoader(itemView.getContext());
    }

    public final void bind(Reward reward, RewardActionListener rewardActionListener) {
      Intrinsics.checkParameterIsNotNull(reward, "reward");
      Intrinsics.checkParameterIsNotNull(rewardActionListener, "listener");

      CharSequence title = reward.getTitle();

      this.reward = reward;
      this.listener = rewardActionListener;

      this.titleLabel.setText(title);
      TextView descriptionLabel = this.descriptionLabel;

      Intrinsics.checkParameterIsNotNull(reward, "reward");

      CharSequence shortDesc;
      // Uses the short description when present, otherwise the full description, which must not be
      // null.
      if (reward.getShortDescription() != null) {
        shortDesc = reward.getShortDescription();
      } else {
        shortDesc = reward.getDescription();
        Intrinsics.checkExpressionValueIsNotNull(shortDesc, "reward.description");
      }

      descriptionLabel.setText(shortDesc);


      // NetworkImageView shows this placeholder until the banner image from the URL has loaded.
      this.imageView.setDefaultImageResId(R.drawable.levelup_generic_placeholder);
      this.imageView.setImageUrl(getBannerUrl(this.reward), this.imageLoader);

      // A click listener is attached only for transferable rewards and is cleared for other
      // rewards.
      if (reward.isTransferable()) {
        // The click listener reads the reward from the holder at tap time, so after a rebind it
        // reports the new reward.
        itemView.setOnClickListener(new RewardClickListener(this));
      } else {
        itemView.setOnClickListener(null);
      }


      View itemView = this.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      // A boolean resource can turn the pause control off for every row, whatever the reward says.
      boolean enableClaimBanking = itemView.getResources().getBoolean(R.bool.levelup_enable_claim_banking);


      if (reward.isPausable() && enableClaimBanking) {
        this.switchTitleLabel.setVisibility(View.VISIBLE);
        this.pausedSwitch.setVisibility(View.VISIBLE);
        // The old listener is removed before setChecked, so this programmatic update does not send
        // a pause change; the listener is attached again afterwards.
        this.pausedSwitch.setOnCheckedChangeListener(null);
        // Checked means active, so a paused reward shows the switch off.
        this.pausedSwitch.setChecked(!this.reward.isPaused());
        this.pausedSwitch.setOnCheckedChangeListener(new PausedChangeListener(this));
      } else {
        this.switchTitleLabel.setVisibility(View.GONE);
        this.pausedSwitch.setVisibility(View.GONE);
      }
    }

    private static String getBannerUrl(Reward reward) {
      Intrinsics.checkParameterIsNotNull(reward, "reward");

      return reward.getBannerUrl();
    }

    public final void reloadImage() {
      this.imageView.setImageUrl(getBannerUrl(getReward()), this.imageLoader);
    }

    private static final class RewardClickListener implements View.OnClickListener {
      private final RewardViewHolder holder;

      RewardClickListener(RewardViewHolder holder) {
        this.holder = holder;
      }

      @Override
      public final void onClick(View v) {
        this.holder.getListener().onRewardSelected(this.holder.getReward());
      }
    }


    /**
     * Throws an uninitialized-property exception when bind has not yet stored a reward.
     */
    protected final Reward getReward() {
      if (this.reward == null) {
        Intrinsics.throwUninitializedPropertyAccessException("reward");
      }
      return this.reward;
    }

    protected final RewardActionListener getListener() {
      if (this.listener == null) {
        Intrinsics.throwUninitializedPropertyAccessException("listener");
      }
      return this.listener;
    }


    private static final class PausedChangeListener implements CompoundButton.OnCheckedChangeListener {
      private final RewardViewHolder holder;

      PausedChangeListener(RewardViewHolder holder) {
        this.holder = holder;
      }

      @Override
      public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch shows a reward as active when it is not paused, so isChecked equal to
        // isPaused means the user moved the switch against the stored state. Example: a paused
        // reward switched on gives isChecked true, and the listener gets shouldPause false. When
        // the two values differ, nothing is sent.
        if (this.holder.getReward().isPaused() == isChecked) {
          RewardActionListener listener = this.holder.getListener();
          String id = this.holder.getReward().getId();
          Intrinsics.checkExpressionValueIsNotNull(id, "reward.id");
          // The stored reward is not changed here, so switching back before a rebind sends
          // nothing, because the switch again matches the stored state.
          listener.onRewardPausedChanged(id, !this.holder.getReward().isPaused());
        }
      }
    }
  }

  /**
   * Implemented by the host screen: onRewardSelected for taps on transferable rows, and
   * onRewardPausedChanged with the reward id and the requested paused state.
   */
  public interface RewardActionListener {
    void onRewardPausedChanged(String rewardId, boolean shouldPause);
    void onRewardSelected(Reward reward);
  }

}
