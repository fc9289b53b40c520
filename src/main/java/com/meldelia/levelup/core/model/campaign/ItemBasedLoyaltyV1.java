/*
 * Holds two item counts, progress and required, plus four optional strings for the item's plural
 * and singular forms and the reward's article and title. It carries these between Android
 * components as a Parcel. CREATOR and the private Parcel constructor rebuild an instance from the
 * data writeToParcel wrote, so both must list the fields in the same order. The public constructor
 * stores its arguments without checks. equals, hashCode and toString cover all six fields.
 */
package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * Loyalty earned per item bought.
 */
public final class ItemBasedLoyaltyV1 implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<ItemBasedLoyaltyV1> CREATOR = new Parcelable.Creator<ItemBasedLoyaltyV1>() {
        // CREATOR builds instances only through the private Parcel constructor, so the reads there
        // must mirror writeToParcel.
        @Override
        public ItemBasedLoyaltyV1 createFromParcel(final Parcel source) {
            return new ItemBasedLoyaltyV1(source);
        }
        @Override
        public ItemBasedLoyaltyV1[] newArray(final int size) {
            return new ItemBasedLoyaltyV1[size];
        }
    };
    /**
     * Both counts are plain ints taken as given. Any value, including a negative one or a progress
     * count above the required count, is stored, parcelled and compared unchanged.
     */
    private final int progressItemCount;
    private final int requiredItemCount;
    /**
     * These four strings may each be null; the getters return them as stored.
     */
    @Nullable
    private final String requiredItemPlural;
    @Nullable
    private final String requiredItemSingular;
    @Nullable
    private final String rewardArticle;
    @Nullable
    private final String rewardTitle;
    /**
     * Key of this representation.
     */
    public static final String REPRESENTATION_KEY = "item_based_loyalty_v1";

    /**
     * Reads two ints and then four strings, the same order writeToParcel uses. Reading a string
     * from a slot written as an int would shift every field that follows.
     */
    private ItemBasedLoyaltyV1(final Parcel source) {
        progressItemCount = source.readInt();
        requiredItemCount = source.readInt();
        requiredItemPlural = source.readString();
        requiredItemSingular = source.readString();
        rewardArticle = source.readString();
        rewardTitle = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; writeString and readString carry a null through unchanged.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(progressItemCount);
        dest.writeInt(requiredItemCount);
        dest.writeString(requiredItemPlural);
        dest.writeString(requiredItemSingular);
        dest.writeString(rewardArticle);
        dest.writeString(rewardTitle);
    }
    public int getProgressItemCount() {
        return this.progressItemCount;
    }
    public int getRequiredItemCount() {
        return this.requiredItemCount;
    }

    @Nullable
    public String getRequiredItemPlural() {
        return this.requiredItemPlural;
    }

    @Nullable
    public String getRequiredItemSingular() {
        return this.requiredItemSingular;
    }

    @Nullable
    public String getRewardArticle() {
        return this.rewardArticle;
    }

    @Nullable
    public String getRewardTitle() {
        return this.rewardTitle;
    }

    /**
     * Compares the two counts first, then the four strings, where null equals only null. The class
     * is final, so the instanceof test cannot let a subclass in.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ItemBasedLoyaltyV1)) return false;
        final ItemBasedLoyaltyV1 other = (ItemBasedLoyaltyV1) o;
        if (this.getProgressItemCount() != other.getProgressItemCount()) return false;
        if (this.getRequiredItemCount() != other.getRequiredItemCount()) return false;
        final Object this$requiredItemPlural = this.getRequiredItemPlural();
        final Object other$requiredItemPlural = other.getRequiredItemPlural();
        if (this$requiredItemPlural == null ? other$requiredItemPlural != null : !this$requiredItemPlural.equals(other$requiredItemPlural)) return false;
        final Object this$requiredItemSingular = this.getRequiredItemSingular();
        final Object other$requiredItemSingular = other.getRequiredItemSingular();
        if (this$requiredItemSingular == null ? other$requiredItemSingular != null : !this$requiredItemSingular.equals(other$requiredItemSingular)) return false;
        final Object this$rewardArticle = this.getRewardArticle();
        final Object other$rewardArticle = other.getRewardArticle();
        if (this$rewardArticle == null ? other$rewardArticle != null : !this$rewardArticle.equals(other$rewardArticle)) return false;
        final Object this$rewardTitle = this.getRewardTitle();
        final Object other$rewardTitle = other.getRewardTitle();
        if (this$rewardTitle == null ? other$rewardTitle != null : !this$rewardTitle.equals(other$rewardTitle)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The ints are added directly. For example, progress 3 and required 10 give 1*59+3 = 62,
        // then 62*59+10 = 3668, before the strings are folded in, each null string adding 43.
        result = result * PRIME + this.getProgressItemCount();
        result = result * PRIME + this.getRequiredItemCount();
        final Object $requiredItemPlural = this.getRequiredItemPlural();
        result = result * PRIME + ($requiredItemPlural == null ? 43 : $requiredItemPlural.hashCode());
        final Object $requiredItemSingular = this.getRequiredItemSingular();
        result = result * PRIME + ($requiredItemSingular == null ? 43 : $requiredItemSingular.hashCode());
        final Object $rewardArticle = this.getRewardArticle();
        result = result * PRIME + ($rewardArticle == null ? 43 : $rewardArticle.hashCode());
        final Object $rewardTitle = this.getRewardTitle();
        result = result * PRIME + ($rewardTitle == null ? 43 : $rewardTitle.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ItemBasedLoyaltyV1(progressItemCount=" + this.getProgressItemCount() + ", requiredItemCount=" + this.getRequiredItemCount() + ", requiredItemPlural=" + this.getRequiredItemPlural() + ", requiredItemSingular=" + this.getRequiredItemSingular() + ", rewardArticle=" + this.getRewardArticle() + ", rewardTitle=" + this.getRewardTitle() + ")";
    }
    /**
     * Stores all six arguments unchanged, with no validation of counts or strings.
     */
    public ItemBasedLoyaltyV1(final int progressItemCount, final int requiredItemCount, @Nullable final String requiredItemPlural, @Nullable final String requiredItemSingular, @Nullable final String rewardArticle, @Nullable final String rewardTitle) {
        this.progressItemCount = progressItemCount;
        this.requiredItemCount = requiredItemCount;
        this.requiredItemPlural = requiredItemPlural;
        this.requiredItemSingular = requiredItemSingular;
        this.rewardArticle = rewardArticle;
        this.rewardTitle = rewardTitle;
    }
}
