/*
 * Describes one reward the user holds. It covers an id, texts, timestamps kept as strings, a
 * campaign id, tags, custom attributes, seven state flags, a remaining value and three URLs.
 * Values are set through the nested RewardBuilder (obtained from builder() and finished with
 * build()), through the twenty-argument constructor that build() calls, or restored from a Parcel
 * by CREATOR. writeToParcel and the private Parcel constructor share one fixed field order. equals
 * and hashCode walk the booleans first and then the objects in a matching order, and toString
 * lists every field.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;
import java.util.List;
import java.util.Map;

/**
 * A reward the user holds.
 */
@TypeMarker("reward")
public final class Reward implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        @Override
        public Reward createFromParcel(final Parcel source) {
            return new Reward(source);
        }
        @Override
        public Reward[] newArray(final int size) {
            return new Reward[size];
        }
    };
    private final String id;
    @Nullable
    private final String title;
    @Nullable
    private final String description;
    @Nullable
    private final String shortDescription;
    /**
     * Kept as raw strings, together with expiresAt; nothing in this class parses them as dates.
     */
    @Nullable
    private final String createdAt;
    @Nullable
    private final String expiresAt;
    /**
     * A boxed Long, so an absent campaign can be null; the other numeric ids in this package are
     * primitive longs.
     */
    @Nullable
    private final Long sourceCampaignId;
    @Nullable
    private final List<String> tags;
    /**
     * String keys and values held by reference and parceled with writeValue.
     */
    @Nullable
    private final Map<String, String> customAttributes;
    /**
     * This flag and the six that follow default to false in RewardBuilder and travel in the parcel
     * as 1 or 0.
     */
    private final boolean pausable;
    private final boolean paused;
    private final boolean transferable;
    private final boolean transferRequired;
    private final boolean usable;
    private final boolean usableAsCredit;
    private final boolean usableNow;
    @Nullable
    private final MonetaryValue valueRemainingAmount;
    @Nullable
    private final String bannerUrl;
    @Nullable
    private final String detailUrl;
    @Nullable
    private final String confirmationUrl;

    private Reward(final Parcel source) {
        // Reads all twenty fields in exactly the order writeToParcel writes them: six strings,
        // three tagged values, seven int flags, one parcelable, then three strings.
        id = source.readString();
        title = source.readString();
        description = source.readString();
        shortDescription = source.readString();
        createdAt = source.readString();
        expiresAt = source.readString();
        // readValue returns what writeValue stored for the Long, the list and the map, including
        // null. The casts are unchecked, so the element types come from the parcel data alone.
        sourceCampaignId = (Long) source.readValue(Reward.class.getClassLoader());
        tags = (List<String>) source.readValue(Reward.class.getClassLoader());
        customAttributes = (Map<String, String>) source.readValue(Reward.class.getClassLoader());
        // A flag is true only when the stored int is 1.
        pausable = source.readInt() == 1;
        paused = source.readInt() == 1;
        transferable = source.readInt() == 1;
        transferRequired = source.readInt() == 1;
        usable = source.readInt() == 1;
        usableAsCredit = source.readInt() == 1;
        usableNow = source.readInt() == 1;
        // readParcelable gives null back when a null amount was written.
        valueRemainingAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        bannerUrl = source.readString();
        detailUrl = source.readString();
        confirmationUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order below is the parcel layout. Inserting, dropping or reordering a write needs
        // the same change in the Parcel constructor, or every later field is read from the wrong
        // position.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeString(createdAt);
        dest.writeString(expiresAt);
        // writeValue records a type tag before each value, which lets readValue rebuild a Long, a
        // List, a Map or null without a separate null marker.
        dest.writeValue(sourceCampaignId);
        dest.writeValue(tags);
        dest.writeValue(customAttributes);
        // Flags are written as 1 for true and 0 for false.
        dest.writeInt(pausable ? 1 : 0);
        dest.writeInt(paused ? 1 : 0);
        dest.writeInt(transferable ? 1 : 0);
        dest.writeInt(transferRequired ? 1 : 0);
        dest.writeInt(usable ? 1 : 0);
        dest.writeInt(usableAsCredit ? 1 : 0);
        dest.writeInt(usableNow ? 1 : 0);
        // flags is passed on to the nested MonetaryValue.
        dest.writeParcelable(valueRemainingAmount, flags);
        dest.writeString(bannerUrl);
        dest.writeString(detailUrl);
        dest.writeString(confirmationUrl);
    }
    /**
     * Collects values one setter at a time and hands them all to the Reward constructor in
     * build(). Every field starts as null or false, and a setter called twice keeps only its last
     * value.
     */
    public static class RewardBuilder {
        private String id;
        private String title;
        private String description;
        private String shortDescription;
        private String createdAt;
        private String expiresAt;
        private Long sourceCampaignId;
        private List<String> tags;
        private Map<String, String> customAttributes;
        private boolean pausable;
        private boolean paused;
        private boolean transferable;
        private boolean transferRequired;
        private boolean usable;
        private boolean usableAsCredit;
        private boolean usableNow;
        private MonetaryValue valueRemainingAmount;
        private String bannerUrl;
        private String detailUrl;
        private String confirmationUrl;
        /**
         * Package-private, so code outside the package gets a builder only through
         * Reward.builder().
         */
        RewardBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder id(final String id) {
            // Each setter stores its argument and returns this same builder so calls can be
            // chained, for example builder().id("a").usable(true).build().
            this.id = id;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder title(@Nullable final String title) {
            this.title = title;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder description(@Nullable final String description) {
            this.description = description;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder shortDescription(@Nullable final String shortDescription) {
            this.shortDescription = shortDescription;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder createdAt(@Nullable final String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder expiresAt(@Nullable final String expiresAt) {
            this.expiresAt = expiresAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder sourceCampaignId(@Nullable final Long sourceCampaignId) {
            // Accepts null to mean no source campaign.
            this.sourceCampaignId = sourceCampaignId;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder tags(@Nullable final List<String> tags) {
            // The list reference itself is kept and later shared with the built Reward.
            this.tags = tags;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder customAttributes(@Nullable final Map<String, String> customAttributes) {
            // The map is likewise kept by reference and shared with the built Reward.
            this.customAttributes = customAttributes;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder pausable(final boolean pausable) {
            // Flag setters overwrite the default false; a flag that is never set stays false in
            // the built Reward.
            this.pausable = pausable;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder paused(final boolean paused) {
            // Stored independently of pausable; nothing here ties paused to pausable.
            this.paused = paused;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder transferable(final boolean transferable) {
            this.transferable = transferable;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder transferRequired(final boolean transferRequired) {
            this.transferRequired = transferRequired;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder usable(final boolean usable) {
            this.usable = usable;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder usableAsCredit(final boolean usableAsCredit) {
            this.usableAsCredit = usableAsCredit;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder usableNow(final boolean usableNow) {
            this.usableNow = usableNow;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder valueRemainingAmount(@Nullable final MonetaryValue valueRemainingAmount) {
            // Passing null leaves the reward without a remaining value.
            this.valueRemainingAmount = valueRemainingAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder bannerUrl(@Nullable final String bannerUrl) {
            this.bannerUrl = bannerUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder detailUrl(@Nullable final String detailUrl) {
            this.detailUrl = detailUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Reward.RewardBuilder confirmationUrl(@Nullable final String confirmationUrl) {
            this.confirmationUrl = confirmationUrl;
            return this;
        }
        public Reward build() {
            // Passes the twenty fields by position in the constructor's parameter order, so
            // swapping two arguments of the same type would compile but assign the wrong fields.
            // Each call makes a new Reward from the builder's current values, with no validation,
            // and the builder can be reused afterwards.
            return new Reward(this.id, this.title, this.description, this.shortDescription, this.createdAt, this.expiresAt, this.sourceCampaignId, this.tags, this.customAttributes, this.pausable, this.paused, this.transferable, this.transferRequired, this.usable, this.usableAsCredit, this.usableNow, this.valueRemainingAmount, this.bannerUrl, this.detailUrl, this.confirmationUrl);
        }

        @Override
        public String toString() {
            // Lists the builder's current values; fields never set print as null or false.
            return "Reward.RewardBuilder(id=" + this.id + ", title=" + this.title + ", description=" + this.description + ", shortDescription=" + this.shortDescription + ", createdAt=" + this.createdAt + ", expiresAt=" + this.expiresAt + ", sourceCampaignId=" + this.sourceCampaignId + ", tags=" + this.tags + ", customAttributes=" + this.customAttributes + ", pausable=" + this.pausable + ", paused=" + this.paused + ", transferable=" + this.transferable + ", transferRequired=" + this.transferRequired + ", usable=" + this.usable + ", usableAsCredit=" + this.usableAsCredit + ", usableNow=" + this.usableNow + ", valueRemainingAmount=" + this.valueRemainingAmount + ", bannerUrl=" + this.bannerUrl + ", detailUrl=" + this.detailUrl + ", confirmationUrl=" + this.confirmationUrl + ")";
        }
    }
    public static Reward.RewardBuilder builder() {
        // Each call returns a fresh builder with every field at its default.
        return new Reward.RewardBuilder();
    }
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getShortDescription() {
        return this.shortDescription;
    }

    @Nullable
    public String getCreatedAt() {
        return this.createdAt;
    }

    @Nullable
    public String getExpiresAt() {
        return this.expiresAt;
    }

    /**
     * Returns null when no campaign was recorded; unboxing that null to a long would throw
     * NullPointerException.
     */
    @Nullable
    public Long getSourceCampaignId() {
        return this.sourceCampaignId;
    }

    @Nullable
    public List<String> getTags() {
        // Returns the held list itself, so changing it changes this Reward's equals and hashCode
        // results.
        return this.tags;
    }

    @Nullable
    public Map<String, String> getCustomAttributes() {
        // Returns the held map itself, with the same effect on equals and hashCode as the tags
        // list.
        return this.customAttributes;
    }
    public boolean isPausable() {
        return this.pausable;
    }
    public boolean isPaused() {
        return this.paused;
    }
    public boolean isTransferable() {
        return this.transferable;
    }
    public boolean isTransferRequired() {
        return this.transferRequired;
    }
    public boolean isUsable() {
        return this.usable;
    }
    public boolean isUsableAsCredit() {
        return this.usableAsCredit;
    }
    public boolean isUsableNow() {
        return this.usableNow;
    }

    @Nullable
    public MonetaryValue getValueRemainingAmount() {
        return this.valueRemainingAmount;
    }

    @Nullable
    public String getBannerUrl() {
        return this.bannerUrl;
    }

    @Nullable
    public String getDetailUrl() {
        return this.detailUrl;
    }

    @Nullable
    public String getConfirmationUrl() {
        return this.confirmationUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Reward is final, so instanceof accepts only Reward instances and equals stays symmetric.
        if (!(o instanceof Reward)) return false;
        final Reward other = (Reward) o;
        // The seven flags are compared first, then sourceCampaignId, then id and the remaining
        // objects; each object comparison treats two nulls as equal.
        if (this.isPausable() != other.isPausable()) return false;
        if (this.isPaused() != other.isPaused()) return false;
        if (this.isTransferable() != other.isTransferable()) return false;
        if (this.isTransferRequired() != other.isTransferRequired()) return false;
        if (this.isUsable() != other.isUsable()) return false;
        if (this.isUsableAsCredit() != other.isUsableAsCredit()) return false;
        if (this.isUsableNow() != other.isUsableNow()) return false;
        final Object this$sourceCampaignId = this.getSourceCampaignId();
        final Object other$sourceCampaignId = other.getSourceCampaignId();
        // Long.equals compares numeric values, so two distinct boxed Long objects holding the same
        // number match.
        if (this$sourceCampaignId == null ? other$sourceCampaignId != null : !this$sourceCampaignId.equals(other$sourceCampaignId)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) return false;
        final Object this$shortDescription = this.getShortDescription();
        final Object other$shortDescription = other.getShortDescription();
        if (this$shortDescription == null ? other$shortDescription != null : !this$shortDescription.equals(other$shortDescription)) return false;
        final Object this$createdAt = this.getCreatedAt();
        final Object other$createdAt = other.getCreatedAt();
        if (this$createdAt == null ? other$createdAt != null : !this$createdAt.equals(other$createdAt)) return false;
        final Object this$expiresAt = this.getExpiresAt();
        final Object other$expiresAt = other.getExpiresAt();
        if (this$expiresAt == null ? other$expiresAt != null : !this$expiresAt.equals(other$expiresAt)) return false;
        final Object this$tags = this.getTags();
        final Object other$tags = other.getTags();
        if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags)) return false;
        final Object this$customAttributes = this.getCustomAttributes();
        final Object other$customAttributes = other.getCustomAttributes();
        if (this$customAttributes == null ? other$customAttributes != null : !this$customAttributes.equals(other$customAttributes)) return false;
        final Object this$valueRemainingAmount = this.getValueRemainingAmount();
        final Object other$valueRemainingAmount = other.getValueRemainingAmount();
        if (this$valueRemainingAmount == null ? other$valueRemainingAmount != null : !this$valueRemainingAmount.equals(other$valueRemainingAmount)) return false;
        final Object this$bannerUrl = this.getBannerUrl();
        final Object other$bannerUrl = other.getBannerUrl();
        if (this$bannerUrl == null ? other$bannerUrl != null : !this$bannerUrl.equals(other$bannerUrl)) return false;
        final Object this$detailUrl = this.getDetailUrl();
        final Object other$detailUrl = other.getDetailUrl();
        if (this$detailUrl == null ? other$detailUrl != null : !this$detailUrl.equals(other$detailUrl)) return false;
        final Object this$confirmationUrl = this.getConfirmationUrl();
        final Object other$confirmationUrl = other.getConfirmationUrl();
        if (this$confirmationUrl == null ? other$confirmationUrl != null : !this$confirmationUrl.equals(other$confirmationUrl)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Follows the same field order as equals: true adds 79 and false adds 97. For a Reward
        // built with all defaults, the first two flags give 1*59+97=156, then 156*59+97=9301, and
        // each null object field later adds 43.
        result = result * PRIME + (this.isPausable() ? 79 : 97);
        result = result * PRIME + (this.isPaused() ? 79 : 97);
        result = result * PRIME + (this.isTransferable() ? 79 : 97);
        result = result * PRIME + (this.isTransferRequired() ? 79 : 97);
        result = result * PRIME + (this.isUsable() ? 79 : 97);
        result = result * PRIME + (this.isUsableAsCredit() ? 79 : 97);
        result = result * PRIME + (this.isUsableNow() ? 79 : 97);
        final Object $sourceCampaignId = this.getSourceCampaignId();
        // A non-null sourceCampaignId contributes Long.hashCode, which XORs the value's high and
        // low 32 bits.
        result = result * PRIME + ($sourceCampaignId == null ? 43 : $sourceCampaignId.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $shortDescription = this.getShortDescription();
        result = result * PRIME + ($shortDescription == null ? 43 : $shortDescription.hashCode());
        final Object $createdAt = this.getCreatedAt();
        result = result * PRIME + ($createdAt == null ? 43 : $createdAt.hashCode());
        final Object $expiresAt = this.getExpiresAt();
        result = result * PRIME + ($expiresAt == null ? 43 : $expiresAt.hashCode());
        final Object $tags = this.getTags();
        // List and Map hash codes come from their contents, so this result changes if a held list
        // or map is modified after construction.
        result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
        final Object $customAttributes = this.getCustomAttributes();
        result = result * PRIME + ($customAttributes == null ? 43 : $customAttributes.hashCode());
        final Object $valueRemainingAmount = this.getValueRemainingAmount();
        result = result * PRIME + ($valueRemainingAmount == null ? 43 : $valueRemainingAmount.hashCode());
        final Object $bannerUrl = this.getBannerUrl();
        result = result * PRIME + ($bannerUrl == null ? 43 : $bannerUrl.hashCode());
        final Object $detailUrl = this.getDetailUrl();
        result = result * PRIME + ($detailUrl == null ? 43 : $detailUrl.hashCode());
        final Object $confirmationUrl = this.getConfirmationUrl();
        result = result * PRIME + ($confirmationUrl == null ? 43 : $confirmationUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all twenty fields; nulls print as null, and lists and maps use their own
        // toString.
        return "Reward(id=" + this.getId() + ", title=" + this.getTitle() + ", description=" + this.getDescription() + ", shortDescription=" + this.getShortDescription() + ", createdAt=" + this.getCreatedAt() + ", expiresAt=" + this.getExpiresAt() + ", sourceCampaignId=" + this.getSourceCampaignId() + ", tags=" + this.getTags() + ", customAttributes=" + this.getCustomAttributes() + ", pausable=" + this.isPausable() + ", paused=" + this.isPaused() + ", transferable=" + this.isTransferable() + ", transferRequired=" + this.isTransferRequired() + ", usable=" + this.isUsable() + ", usableAsCredit=" + this.isUsableAsCredit() + ", usableNow=" + this.isUsableNow() + ", valueRemainingAmount=" + this.getValueRemainingAmount() + ", bannerUrl=" + this.getBannerUrl() + ", detailUrl=" + this.getDetailUrl() + ", confirmationUrl=" + this.getConfirmationUrl() + ")";
    }
    /**
     * Stores every argument as given. build() and direct calls both end here, while the Parcel
     * constructor sets the fields on its own.
     */
    public Reward(final String id, @Nullable final String title, @Nullable final String description, @Nullable final String shortDescription, @Nullable final String createdAt, @Nullable final String expiresAt, @Nullable final Long sourceCampaignId, @Nullable final List<String> tags, @Nullable final Map<String, String> customAttributes, final boolean pausable, final boolean paused, final boolean transferable, final boolean transferRequired, final boolean usable, final boolean usableAsCredit, final boolean usableNow, @Nullable final MonetaryValue valueRemainingAmount, @Nullable final String bannerUrl, @Nullable final String detailUrl, @Nullable final String confirmationUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.shortDescription = shortDescription;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.sourceCampaignId = sourceCampaignId;
        this.tags = tags;
        this.customAttributes = customAttributes;
        this.pausable = pausable;
        this.paused = paused;
        this.transferable = transferable;
        this.transferRequired = transferRequired;
        this.usable = usable;
        this.usableAsCredit = usableAsCredit;
        this.usableNow = usableNow;
        this.valueRemainingAmount = valueRemainingAmount;
        this.bannerUrl = bannerUrl;
        this.detailUrl = detailUrl;
        this.confirmationUrl = confirmationUrl;
    }
}
