/*
 * Feeds a RecyclerView with purchasable rewards followed by one gift card entry at the end.
 * Positions below rewards.size() are rewards with view type 0, and the position equal to
 * rewards.size() is the gift card with view type 1. Both kinds inflate the same layout, and their
 * shared base holder looks up the price button, image, description and title views. Each holder's
 * bind sets the texts and routes clicks on the button and the whole item to the adapter's
 * listener. When a holder is recycled, the adapter calls loadBannerImage, which only the reward
 * holder implements with real work.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.ArrayList;

/**
 * Rewards Store adapter.
 */
public final class RewardsStoreAdapter extends RecyclerView.Adapter<RewardsStoreAdapter.RewardStoreViewHolder> {
    // <editor-fold desc="companion object">
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * @suppress
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored; this only delegates to the private constructor.
         */
        public Companion(byte b) {
            this();
        }
    }
    // </editor-fold>

    /**
     * Abstract base view holder for the RewardsStoreAdapter.
     */
    public abstract static class RewardStoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Called from onViewRecycled; each subclass decides whether to set an image URL.
         */
        public abstract void loadBannerImage();

        /**
         * @suppress
         */
        final NetworkImageView imageView;

        /**
         * @suppress
         */
        final Button priceButton;

        /**
         * @suppress
         */
        final TextView descriptionView;

        /**
         * @suppress
         */
        final TextView nameView;

        /**
         * Every id must exist in the inflated layout with a matching view class, otherwise
         * requireView or the cast fails while the holder is built.
         */
        public RewardStoreViewHolder(View view) {
            super(view);
            View findRequiredViewById =
                    LayoutUtil.requireView(view, R.id.levelup_reward_store_card_cost);
            this.priceButton = (Button) findRequiredViewById;
            View findRequiredViewById2 =
                    LayoutUtil.requireView(view, R.id.levelup_reward_store_card_image);
            this.imageView = (NetworkImageView) findRequiredViewById2;
            View findRequiredViewById3 =
                    LayoutUtil.requireView(view, R.id.levelup_rewards_store_card_description);
            this.descriptionView = (TextView) findRequiredViewById3;
            View findRequiredViewById4 =
                    LayoutUtil.requireView(view, R.id.levelup_rewards_store_card_title);
            this.nameView = (TextView) findRequiredViewById4;
        }
    }

    /**
     * PurchasableRewardViewHolder for displaying purchasable Rewards.
     */
    public static final class PurchasableRewardViewHolder extends RewardStoreViewHolder {
        /**
         * Set only by bind and replaced on each rebind, so the click handlers always see the most
         * recent listener.
         */
        protected RewardStoreListener listener;

        /**
         * Null until the first bind, so loadBannerImage must not run on a holder that was never
         * bound.
         */
        protected PurchasableReward reward;
        private final ImageLoader imageLoader;

        /**
         * The click handlers read the reward through this getter at click time rather than
         * capturing it, so a rebound holder reports its latest reward.
         */
        protected final PurchasableReward getReward() {
            PurchasableReward purchasableReward = this.reward;
            return purchasableReward;
        }

        protected final RewardStoreListener getListener() {
            RewardStoreListener rewardStoreListener = this.listener;
            return rewardStoreListener;
        }

        /**
         * @suppress
         */
        public final void loadBannerImage() {
            NetworkImageView networkImageView = this.imageView;
            PurchasableReward purchasableReward = this.reward;
            networkImageView.setImageUrl(purchasableReward.getBannerUrl(), this.imageLoader);
        }

        /**
         * The image loader comes from the item view's context and is kept for the holder's
         * lifetime.
         */
        public PurchasableRewardViewHolder(View view) {
            super(view);
            View view2 = this.itemView;
            this.imageLoader = ImageLoaders.getImageLoader(view2.getContext());
        }

        /**
         * Stores the reward and listener first, because the texts, the click handlers and
         * loadBannerImage all read them from the fields.
         */
        public final void bind(final PurchasableReward purchasableReward, final RewardStoreListener rewardStoreListener) {
            this.reward = purchasableReward;
            this.listener = rewardStoreListener;
            Button button = this.priceButton;
            PurchasableReward purchasableReward2 = this.reward;
            long priceAmount = purchasableReward2.getPriceAmount();
            // The raw price amount is wrapped in a MonetaryValue so it is shown with the currency
            // symbol for the view's context.
            MonetaryValue monetaryValue = new MonetaryValue(priceAmount);
            View view = this.itemView;
            button.setText(monetaryValue.getFormattedAmountWithCurrencySymbol(view.getContext()));
            TextView textView = this.nameView;
            PurchasableReward purchasableReward3 = this.reward;
            textView.setText(purchasableReward3.getName());
            TextView textView2 = this.descriptionView;
            PurchasableReward purchasableReward4 = this.reward;
            textView2.setText(purchasableReward4.getShortDescription());
            // The price button and the whole item trigger the same callback, so tapping either
            // reports the same reward.
            this.priceButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    PurchasableRewardViewHolder.this.getListener().onRewardClicked(PurchasableRewardViewHolder.this.getReward());
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    PurchasableRewardViewHolder.this.getListener().onRewardClicked(PurchasableRewardViewHolder.this.getReward());
                }
            });
            // The placeholder is set before the URL so it is in place while the banner loads or if
            // no image arrives.
            this.imageView.setDefaultImageResId(R.drawable.levelup_generic_placeholder);
            NetworkImageView networkImageView = this.imageView;
            PurchasableReward purchasableReward5 = this.reward;
            networkImageView.setImageUrl(purchasableReward5.getBannerUrl(), this.imageLoader);
        }
    }

    /**
     * RewardStoreViewHolder for displaying the Gift Card.
     */
    public static final class GiftCardViewHolder extends RewardStoreViewHolder {
        protected RewardStoreListener listener;

        protected final RewardStoreListener getListener() {
            RewardStoreListener rewardStoreListener = this.listener;
            return rewardStoreListener;
        }

        /**
         * @suppress
         */
        public final void loadBannerImage() {
        }

        public GiftCardViewHolder(View view) {
            super(view);
        }

        /**
         * All texts come from string resources, so every gift card entry looks the same; only the
         * listener varies between binds.
         */
        public final void bind(final RewardStoreListener rewardStoreListener) {
            this.listener = rewardStoreListener;
            this.priceButton.setText(R.string.levelup_rewards_store_gift_card_price_button);
            this.nameView.setText(R.string.levelup_rewards_store_gift_card_title);
            this.descriptionView.setText(R.string.levelup_rewards_store_gift_card_short_description);
            this.priceButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    GiftCardViewHolder.this.getListener().onGiftCardClicked();
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    GiftCardViewHolder.this.getListener().onGiftCardClicked();
                }
            });
            // Only a default image resource is set; this holder never sets an image URL.
            this.imageView.setDefaultImageResId(R.drawable.levelup_rewards_store_gift_card_background);
        }
    }

    /**
     * Listener interface for RewardsStoreAdapter.
     */
    public interface RewardStoreListener {
        /**
         * Called when the gift card's button or item is tapped.
         */
        void onGiftCardClicked();

        /**
         * Receives the reward bound to the holder whose button or item was tapped.
         */
        void onRewardClicked(PurchasableReward purchasableReward);
    }

    private Context context;
    private RewardStoreListener listener;
    /**
     * Public and mutable; the adapter doesn't notify RecyclerView when this list changes, so
     * whoever changes it must do so.
     */
    public ArrayList<PurchasableReward> rewards;

    public RewardsStoreAdapter(Context context, RewardStoreListener rewardStoreListener) {
        this.context = context;
        this.listener = rewardStoreListener;
        // Starts empty, so the adapter shows only the gift card until rewards are added.
        this.rewards = new ArrayList<>();
    }

    /**
     * The number of items shown (which is rewards.size + 1 for the gift card).
     */
    public final int getItemCount() {
        // The extra item is the gift card; for example, three rewards give four items, positions 0
        // to 2 for rewards and 3 for the gift card.
        return this.rewards.size() + 1;
    }

    /**
     * Returns a constant denoting whether the view is a gift card type or a reward type.
     */
    public final int getItemViewType(int i) {
        // The values 0 and 1 must match the cases in onCreateViewHolder; with three rewards,
        // position 3 gives 1 and positions 0 to 2 give 0.
        return i == this.rewards.size() ? 1 : 0;
    }

    /**
     * Both view types share one layout and differ only in the holder class; any type other than 0
     * or 1 throws.
     */
    public final RewardStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(this.context);
        View inflate =
                from.inflate(R.layout.levelup_rewards_store_item, viewGroup, false);
        switch (i) {
            case 0:
                return new PurchasableRewardViewHolder(inflate);
            case 1:
                return new GiftCardViewHolder(inflate);
            default:
                throw new IllegalArgumentException("Unknown view type: ".concat(String.valueOf(i)));
        }
    }

    public final void onBindViewHolder(RewardStoreViewHolder rewardStoreViewHolder, int i) {
        // This position test mirrors getItemViewType, so the cast holds because RecyclerView
        // created a GiftCardViewHolder for this position.
        if (i == this.rewards.size()) {
            ((GiftCardViewHolder) rewardStoreViewHolder).bind(this.listener);
            return;
        }
        PurchasableRewardViewHolder purchasableRewardViewHolder = (PurchasableRewardViewHolder) rewardStoreViewHolder;
        ArrayList<PurchasableReward> arrayList = this.rewards;
        // Here i is below rewards.size(), so the index is within the list.
        Object obj = arrayList.get(i);
        purchasableRewardViewHolder.bind((PurchasableReward) obj, this.listener);
    }

    public final void onViewRecycled(RewardStoreViewHolder rewardStoreViewHolder) {
        super.onViewRecycled(rewardStoreViewHolder);
        // For a reward holder this sets the banner URL of the reward it last bound; for the gift
        // card holder it does nothing.
        rewardStoreViewHolder.loadBannerImage();
    }
}
