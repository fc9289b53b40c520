/*
 * Holds spend-based loyalty figures: an id, three MonetaryValue amounts, and two period timestamps
 * kept as unparsed strings. It carries these between Android components as a Parcel. CREATOR
 * rebuilds an instance through the private Parcel constructor, which must read in the order
 * writeToParcel writes: amount, id, amount, two strings, amount. equals, hashCode and toString
 * cover all six fields.
 */
package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * Loyalty earned by spending.
 *
 * @deprecated This is a raw entity and should not be used going forward.
 */
@Deprecated
public final class RawSpendBasedLoyaltyV1 implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<RawSpendBasedLoyaltyV1> CREATOR = new Parcelable.Creator<RawSpendBasedLoyaltyV1>() {
        // Instances from a Parcel come only through the private constructor, so its read order
        // must match writeToParcel.
        @Override
        public RawSpendBasedLoyaltyV1 createFromParcel(final Parcel source) {
            return new RawSpendBasedLoyaltyV1(source);
        }
        @Override
        public RawSpendBasedLoyaltyV1[] newArray(final int size) {
            return new RawSpendBasedLoyaltyV1[size];
        }
    };
    private final MonetaryValue earnAmount;
    private final long id;
    private final MonetaryValue progressAmount;
    /**
     * Period bounds stay the raw strings received; this class does no date parsing and no check
     * that the start comes before the reset.
     */
    @Nullable
    private final String progressPeriodResetsAt;
    @Nullable
    private final String progressPeriodStartsAt;
    private final MonetaryValue requiredSpendAmount;
    /**
     * Key of this representation.
     */
    public static final String REPRESENTATION_KEY = "raw_spend_based_loyalty_v1";

    /**
     * Mixes Parcelable and primitive reads, with each readParcelable given MonetaryValue's class
     * loader so the nested amounts can be rebuilt. The sequence must stay aligned with
     * writeToParcel, or the long id would be read from bytes written for an amount.
     */
    private RawSpendBasedLoyaltyV1(final Parcel source) {
        earnAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        id = source.readLong();
        progressAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        progressPeriodResetsAt = source.readString();
        progressPeriodStartsAt = source.readString();
        requiredSpendAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags pass unchanged to each nested MonetaryValue.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(earnAmount, flags);
        dest.writeLong(id);
        dest.writeParcelable(progressAmount, flags);
        dest.writeString(progressPeriodResetsAt);
        dest.writeString(progressPeriodStartsAt);
        dest.writeParcelable(requiredSpendAmount, flags);
    }
    public MonetaryValue getEarnAmount() {
        return this.earnAmount;
    }
    public long getId() {
        return this.id;
    }
    public MonetaryValue getProgressAmount() {
        return this.progressAmount;
    }

    @Nullable
    public String getProgressPeriodResetsAt() {
        return this.progressPeriodResetsAt;
    }

    @Nullable
    public String getProgressPeriodStartsAt() {
        return this.progressPeriodStartsAt;
    }
    public MonetaryValue getRequiredSpendAmount() {
        return this.requiredSpendAmount;
    }

    /**
     * Compares the primitive id first, then the five object fields, where two nulls are equal and
     * a null never equals a non-null.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RawSpendBasedLoyaltyV1)) return false;
        final RawSpendBasedLoyaltyV1 other = (RawSpendBasedLoyaltyV1) o;
        if (this.getId() != other.getId()) return false;
        final Object this$earnAmount = this.getEarnAmount();
        final Object other$earnAmount = other.getEarnAmount();
        if (this$earnAmount == null ? other$earnAmount != null : !this$earnAmount.equals(other$earnAmount)) return false;
        final Object this$progressAmount = this.getProgressAmount();
        final Object other$progressAmount = other.getProgressAmount();
        if (this$progressAmount == null ? other$progressAmount != null : !this$progressAmount.equals(other$progressAmount)) return false;
        final Object this$progressPeriodResetsAt = this.getProgressPeriodResetsAt();
        final Object other$progressPeriodResetsAt = other.getProgressPeriodResetsAt();
        if (this$progressPeriodResetsAt == null ? other$progressPeriodResetsAt != null : !this$progressPeriodResetsAt.equals(other$progressPeriodResetsAt)) return false;
        final Object this$progressPeriodStartsAt = this.getProgressPeriodStartsAt();
        final Object other$progressPeriodStartsAt = other.getProgressPeriodStartsAt();
        if (this$progressPeriodStartsAt == null ? other$progressPeriodStartsAt != null : !this$progressPeriodStartsAt.equals(other$progressPeriodStartsAt)) return false;
        final Object this$requiredSpendAmount = this.getRequiredSpendAmount();
        final Object other$requiredSpendAmount = other.getRequiredSpendAmount();
        if (this$requiredSpendAmount == null ? other$requiredSpendAmount != null : !this$requiredSpendAmount.equals(other$requiredSpendAmount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the long id into an int by XORing its high 32 bits into the low 32. Id 5 gives 5,
        // so result becomes 64. An id of 2^32 + 2 gives 1 XOR 2 = 3, so result becomes 1*59+3 =
        // 62.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        // Each object field adds its own hashCode, or 43 when null. MonetaryValue.hashCode must
        // agree with its equals for this method to stay consistent with equals here.
        final Object $earnAmount = this.getEarnAmount();
        result = result * PRIME + ($earnAmount == null ? 43 : $earnAmount.hashCode());
        final Object $progressAmount = this.getProgressAmount();
        result = result * PRIME + ($progressAmount == null ? 43 : $progressAmount.hashCode());
        final Object $progressPeriodResetsAt = this.getProgressPeriodResetsAt();
        result = result * PRIME + ($progressPeriodResetsAt == null ? 43 : $progressPeriodResetsAt.hashCode());
        final Object $progressPeriodStartsAt = this.getProgressPeriodStartsAt();
        result = result * PRIME + ($progressPeriodStartsAt == null ? 43 : $progressPeriodStartsAt.hashCode());
        final Object $requiredSpendAmount = this.getRequiredSpendAmount();
        result = result * PRIME + ($requiredSpendAmount == null ? 43 : $requiredSpendAmount.hashCode());
        return result;
    }

    /**
     * The timestamps print as the raw strings stored, with no formatting.
     */
    @Override
    public String toString() {
        return "RawSpendBasedLoyaltyV1(earnAmount=" + this.getEarnAmount() + ", id=" + this.getId() + ", progressAmount=" + this.getProgressAmount() + ", progressPeriodResetsAt=" + this.getProgressPeriodResetsAt() + ", progressPeriodStartsAt=" + this.getProgressPeriodStartsAt() + ", requiredSpendAmount=" + this.getRequiredSpendAmount() + ")";
    }
    /**
     * Stores the six arguments as given, with no checks on the amounts, the id or the timestamp
     * strings.
     */
    public RawSpendBasedLoyaltyV1(final MonetaryValue earnAmount, final long id, final MonetaryValue progressAmount, @Nullable final String progressPeriodResetsAt, @Nullable final String progressPeriodStartsAt, final MonetaryValue requiredSpendAmount) {
        this.earnAmount = earnAmount;
        this.id = id;
        this.progressAmount = progressAmount;
        this.progressPeriodResetsAt = progressPeriodResetsAt;
        this.progressPeriodStartsAt = progressPeriodStartsAt;
        this.requiredSpendAmount = requiredSpendAmount;
    }
}
