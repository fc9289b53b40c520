/*
 * Holds visit-based loyalty progress as an immutable Parcelable value made of six fields: an
 * earned amount, an id, the visits made and the visits required, and two nullable period time
 * strings. The private Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, starting with the amount, so the two must change together. equals and hashCode cover all
 * six fields, checking the three longs before the nullable objects.
 */
package com.meldelia.levelup.core.model.campaign;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * Loyalty earned per visit.
 *
 * @deprecated This is a raw entity and should not be used going forward.
 */
@Deprecated
public final class RawVisitBasedLoyaltyV1 implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<RawVisitBasedLoyaltyV1> CREATOR = new Parcelable.Creator<RawVisitBasedLoyaltyV1>() {
        // Delegates to the private Parcel constructor, whose reads mirror writeToParcel.
        @Override
        public RawVisitBasedLoyaltyV1 createFromParcel(final Parcel source) {
            return new RawVisitBasedLoyaltyV1(source);
        }
        @Override
        public RawVisitBasedLoyaltyV1[] newArray(final int size) {
            return new RawVisitBasedLoyaltyV1[size];
        }
    };
    /**
     * Not marked nullable, yet null round-trips through the parcel and is handled by equals and
     * hashCode.
     */
    private final MonetaryValue earnAmount;
    private final long id;
    /**
     * Stored exactly as received; nothing here compares it with requiredVisitCount or rejects
     * negative values.
     */
    private final long progressVisitCount;
    @Nullable
    private final String progressPeriodResetsAt;
    @Nullable
    private final String progressPeriodStartsAt;
    private final long requiredVisitCount;
    /**
     * Key of this representation.
     */
    public static final String REPRESENTATION_KEY = "raw_visit_based_loyalty_v1";

    /**
     * Reads the amount, id, progress count, the two time strings and the required count, in that
     * order, to match writeToParcel.
     */
    private RawVisitBasedLoyaltyV1(final Parcel source) {
        // Uses MonetaryValue's class loader so readParcelable can resolve the class name stored in
        // the parcel.
        earnAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        id = source.readLong();
        progressVisitCount = source.readLong();
        progressPeriodResetsAt = source.readString();
        progressPeriodStartsAt = source.readString();
        requiredVisitCount = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout that the private constructor depends on.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(earnAmount, flags);
        dest.writeLong(id);
        dest.writeLong(progressVisitCount);
        dest.writeString(progressPeriodResetsAt);
        dest.writeString(progressPeriodStartsAt);
        dest.writeLong(requiredVisitCount);
    }
    public MonetaryValue getEarnAmount() {
        return this.earnAmount;
    }
    public long getId() {
        return this.id;
    }
    public long getProgressVisitCount() {
        return this.progressVisitCount;
    }

    @Nullable
    public String getProgressPeriodResetsAt() {
        return this.progressPeriodResetsAt;
    }

    @Nullable
    public String getProgressPeriodStartsAt() {
        return this.progressPeriodStartsAt;
    }
    public long getRequiredVisitCount() {
        return this.requiredVisitCount;
    }

    /**
     * Checks the three longs before the null-safe comparisons of the amount and the two strings;
     * two null strings count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RawVisitBasedLoyaltyV1)) return false;
        final RawVisitBasedLoyaltyV1 other = (RawVisitBasedLoyaltyV1) o;
        if (this.getId() != other.getId()) return false;
        if (this.getProgressVisitCount() != other.getProgressVisitCount()) return false;
        if (this.getRequiredVisitCount() != other.getRequiredVisitCount()) return false;
        final Object this$earnAmount = this.getEarnAmount();
        final Object other$earnAmount = other.getEarnAmount();
        if (this$earnAmount == null ? other$earnAmount != null : !this$earnAmount.equals(other$earnAmount)) return false;
        final Object this$progressPeriodResetsAt = this.getProgressPeriodResetsAt();
        final Object other$progressPeriodResetsAt = other.getProgressPeriodResetsAt();
        if (this$progressPeriodResetsAt == null ? other$progressPeriodResetsAt != null : !this$progressPeriodResetsAt.equals(other$progressPeriodResetsAt)) return false;
        final Object this$progressPeriodStartsAt = this.getProgressPeriodStartsAt();
        final Object other$progressPeriodStartsAt = other.getProgressPeriodStartsAt();
        if (this$progressPeriodStartsAt == null ? other$progressPeriodStartsAt != null : !this$progressPeriodStartsAt.equals(other$progressPeriodStartsAt)) return false;
        return true;
    }

    /**
     * Multiplies by 59 and adds each field's hash, with 43 for a null object and int overflow
     * wrapping. For example, with id 2, progress 3 and required 5 the steps are 1*59+2=61,
     * 61*59+3=3602 and 3602*59+5=212523, before the object fields are mixed in.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        // Folds the long into an int by XORing its high and low 32-bit halves.
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final long $progressVisitCount = this.getProgressVisitCount();
        result = result * PRIME + (int) ($progressVisitCount >>> 32 ^ $progressVisitCount);
        final long $requiredVisitCount = this.getRequiredVisitCount();
        result = result * PRIME + (int) ($requiredVisitCount >>> 32 ^ $requiredVisitCount);
        final Object $earnAmount = this.getEarnAmount();
        result = result * PRIME + ($earnAmount == null ? 43 : $earnAmount.hashCode());
        final Object $progressPeriodResetsAt = this.getProgressPeriodResetsAt();
        result = result * PRIME + ($progressPeriodResetsAt == null ? 43 : $progressPeriodResetsAt.hashCode());
        final Object $progressPeriodStartsAt = this.getProgressPeriodStartsAt();
        result = result * PRIME + ($progressPeriodStartsAt == null ? 43 : $progressPeriodStartsAt.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order, which differs from the order equals and hashCode use.
        return "RawVisitBasedLoyaltyV1(earnAmount=" + this.getEarnAmount() + ", id=" + this.getId() + ", progressVisitCount=" + this.getProgressVisitCount() + ", progressPeriodResetsAt=" + this.getProgressPeriodResetsAt() + ", progressPeriodStartsAt=" + this.getProgressPeriodStartsAt() + ", requiredVisitCount=" + this.getRequiredVisitCount() + ")";
    }
    /**
     * Assigns each argument as given, with no range or null checks.
     */
    public RawVisitBasedLoyaltyV1(final MonetaryValue earnAmount, final long id, final long progressVisitCount, @Nullable final String progressPeriodResetsAt, @Nullable final String progressPeriodStartsAt, final long requiredVisitCount) {
        this.earnAmount = earnAmount;
        this.id = id;
        this.progressVisitCount = progressVisitCount;
        this.progressPeriodResetsAt = progressPeriodResetsAt;
        this.progressPeriodStartsAt = progressPeriodStartsAt;
        this.requiredVisitCount = requiredVisitCount;
    }
}
