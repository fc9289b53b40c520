/*
 * Holds a user's loyalty figures for one merchant: an id, a flag and two counts as primitives,
 * plus six MonetaryValue amounts, mapped from JSON by Gson and carried between Android components
 * as a Parcelable. Instances come from the public constructor, from LoyaltyBuilder via builder(),
 * or from CREATOR, which replays the fields in the exact order writeToParcel wrote them. All
 * fields are final, and equals, hashCode and toString each cover all ten, so two instances built
 * from the same values compare equal.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * The user's loyalty progress at a merchant.
 */
@TypeMarker("loyalty")
public final class Loyalty implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Loyalty> CREATOR = new Parcelable.Creator<Loyalty>() {
        // Hands the parcel to the private constructor, which reads the ten fields in write order.
        @Override
        public Loyalty createFromParcel(final Parcel source) {
            return new Loyalty(source);
        }
        @Override
        public Loyalty[] newArray(final int size) {
            // Allocates only; the entries stay null.
            return new Loyalty[size];
        }
    };
    /**
     * Gson binds this to the merchant_id key; the six amount fields below also use explicit keys,
     * while loyaltyEnabled, ordersCount and progressPercentage carry none and take their JSON name
     * from the Gson setup in use.
     */
    @SerializedName("merchant_id")
    private final long merchantWebServiceId;
    private final boolean loyaltyEnabled;
    private final int ordersCount;
    /**
     * No range is enforced here; whatever value arrives is kept, parcelled and compared unchanged.
     */
    private final int progressPercentage;
    @SerializedName("potential_credit_amount")
    private final MonetaryValue potentialCredit;
    @SerializedName("savings_amount")
    private final MonetaryValue savings;
    @SerializedName("merchant_spend_amount")
    private final MonetaryValue shouldSpend;
    @SerializedName("spend_remaining_amount")
    private final MonetaryValue spendRemaining;
    @SerializedName("total_volume_amount")
    private final MonetaryValue totalVolume;
    @SerializedName("merchant_earn_amount")
    private final MonetaryValue willEarn;

    /**
     * Must read in the same order and with the same types as writeToParcel; because all six
     * amounts are MonetaryValue, swapping two reads would put one amount into another field with
     * no type error.
     */
    private Loyalty(final Parcel source) {
        merchantWebServiceId = source.readLong();
        // The boolean travels as an int: 1 means true and any other value false, matching the 1 or
        // 0 that writeToParcel writes.
        loyaltyEnabled = source.readInt() == 1;
        ordersCount = source.readInt();
        progressPercentage = source.readInt();
        // Each readParcelable uses MonetaryValue's class loader to rebuild the object; a null
        // written by writeParcelable reads back as null.
        potentialCredit = source.readParcelable(MonetaryValue.class.getClassLoader());
        savings = source.readParcelable(MonetaryValue.class.getClassLoader());
        shouldSpend = source.readParcelable(MonetaryValue.class.getClassLoader());
        spendRemaining = source.readParcelable(MonetaryValue.class.getClassLoader());
        totalVolume = source.readParcelable(MonetaryValue.class.getClassLoader());
        willEarn = source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the private Parcel constructor replays, so any added
     * field must be written and read at the same position in both methods.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(merchantWebServiceId);
        dest.writeInt(loyaltyEnabled ? 1 : 0);
        dest.writeInt(ordersCount);
        dest.writeInt(progressPercentage);
        dest.writeParcelable(potentialCredit, flags);
        dest.writeParcelable(savings, flags);
        dest.writeParcelable(shouldSpend, flags);
        dest.writeParcelable(spendRemaining, flags);
        dest.writeParcelable(totalVolume, flags);
        dest.writeParcelable(willEarn, flags);
    }
    /**
     * Collects values through chained setters and passes them to the public constructor in
     * build(); fields never set stay at the Java defaults of 0, false or null.
     */
    public static class LoyaltyBuilder {
        private long merchantWebServiceId;
        private boolean loyaltyEnabled;
        private int ordersCount;
        private int progressPercentage;
        private MonetaryValue potentialCredit;
        private MonetaryValue savings;
        private MonetaryValue shouldSpend;
        private MonetaryValue spendRemaining;
        private MonetaryValue totalVolume;
        private MonetaryValue willEarn;
        /**
         * Package-private, so outside this package the builder is reached only through
         * Loyalty.builder().
         */
        LoyaltyBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder merchantWebServiceId(final long merchantWebServiceId) {
            this.merchantWebServiceId = merchantWebServiceId;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder loyaltyEnabled(final boolean loyaltyEnabled) {
            this.loyaltyEnabled = loyaltyEnabled;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder ordersCount(final int ordersCount) {
            this.ordersCount = ordersCount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder progressPercentage(final int progressPercentage) {
            this.progressPercentage = progressPercentage;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder potentialCredit(final MonetaryValue potentialCredit) {
            this.potentialCredit = potentialCredit;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder savings(final MonetaryValue savings) {
            this.savings = savings;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder shouldSpend(final MonetaryValue shouldSpend) {
            this.shouldSpend = shouldSpend;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder spendRemaining(final MonetaryValue spendRemaining) {
            this.spendRemaining = spendRemaining;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder totalVolume(final MonetaryValue totalVolume) {
            this.totalVolume = totalVolume;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Loyalty.LoyaltyBuilder willEarn(final MonetaryValue willEarn) {
            this.willEarn = willEarn;
            return this;
        }
        /**
         * Each call creates a new Loyalty from the current values, so a builder can be reused and
         * later setter calls do not change instances already built.
         */
        public Loyalty build() {
            return new Loyalty(this.merchantWebServiceId, this.loyaltyEnabled, this.ordersCount, this.progressPercentage, this.potentialCredit, this.savings, this.shouldSpend, this.spendRemaining, this.totalVolume, this.willEarn);
        }

        @Override
        public String toString() {
            return "Loyalty.LoyaltyBuilder(merchantWebServiceId=" + this.merchantWebServiceId + ", loyaltyEnabled=" + this.loyaltyEnabled + ", ordersCount=" + this.ordersCount + ", progressPercentage=" + this.progressPercentage + ", potentialCredit=" + this.potentialCredit + ", savings=" + this.savings + ", shouldSpend=" + this.shouldSpend + ", spendRemaining=" + this.spendRemaining + ", totalVolume=" + this.totalVolume + ", willEarn=" + this.willEarn + ")";
        }
    }
    /**
     * Returns a fresh builder with every field at its default.
     */
    public static Loyalty.LoyaltyBuilder builder() {
        return new Loyalty.LoyaltyBuilder();
    }
    public long getMerchantWebServiceId() {
        return this.merchantWebServiceId;
    }
    /**
     * Returns the flag as stored; a Parcel round trip keeps it, because 1 and 0 map back to true
     * and false.
     */
    public boolean isLoyaltyEnabled() {
        return this.loyaltyEnabled;
    }
    public int getOrdersCount() {
        return this.ordersCount;
    }
    public int getProgressPercentage() {
        return this.progressPercentage;
    }
    public MonetaryValue getPotentialCredit() {
        return this.potentialCredit;
    }
    public MonetaryValue getSavings() {
        return this.savings;
    }
    public MonetaryValue getShouldSpend() {
        return this.shouldSpend;
    }
    public MonetaryValue getSpendRemaining() {
        return this.spendRemaining;
    }
    public MonetaryValue getTotalVolume() {
        return this.totalVolume;
    }
    public MonetaryValue getWillEarn() {
        return this.willEarn;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Loyalty)) return false;
        final Loyalty other = (Loyalty) o;
        // The primitive fields are compared first with !=; the six amounts follow, each passing
        // when both are null or when MonetaryValue.equals holds.
        if (this.getMerchantWebServiceId() != other.getMerchantWebServiceId()) return false;
        if (this.isLoyaltyEnabled() != other.isLoyaltyEnabled()) return false;
        if (this.getOrdersCount() != other.getOrdersCount()) return false;
        if (this.getProgressPercentage() != other.getProgressPercentage()) return false;
        final Object this$potentialCredit = this.getPotentialCredit();
        final Object other$potentialCredit = other.getPotentialCredit();
        if (this$potentialCredit == null ? other$potentialCredit != null : !this$potentialCredit.equals(other$potentialCredit)) return false;
        final Object this$savings = this.getSavings();
        final Object other$savings = other.getSavings();
        if (this$savings == null ? other$savings != null : !this$savings.equals(other$savings)) return false;
        final Object this$shouldSpend = this.getShouldSpend();
        final Object other$shouldSpend = other.getShouldSpend();
        if (this$shouldSpend == null ? other$shouldSpend != null : !this$shouldSpend.equals(other$shouldSpend)) return false;
        final Object this$spendRemaining = this.getSpendRemaining();
        final Object other$spendRemaining = other.getSpendRemaining();
        if (this$spendRemaining == null ? other$spendRemaining != null : !this$spendRemaining.equals(other$spendRemaining)) return false;
        final Object this$totalVolume = this.getTotalVolume();
        final Object other$totalVolume = other.getTotalVolume();
        if (this$totalVolume == null ? other$totalVolume != null : !this$totalVolume.equals(other$totalVolume)) return false;
        final Object this$willEarn = this.getWillEarn();
        final Object other$willEarn = other.getWillEarn();
        if (this$willEarn == null ? other$willEarn != null : !this$willEarn.equals(other$willEarn)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $merchantWebServiceId = this.getMerchantWebServiceId();
        // Folds the 64-bit id into 32 bits by XORing its high and low halves: id 5 gives 5, while
        // id 4294967297 (high half 1, low half 1) gives 0.
        result = result * PRIME + (int) ($merchantWebServiceId >>> 32 ^ $merchantWebServiceId);
        // A boolean contributes 79 when true and 97 when false, not 1 and 0.
        result = result * PRIME + (this.isLoyaltyEnabled() ? 79 : 97);
        result = result * PRIME + this.getOrdersCount();
        // Each term is folded in as result * 59 + term, and int overflow wraps silently, which is
        // harmless for a hash; the result depends on the order of the terms, so reordering these
        // lines changes every hash but not equality.
        result = result * PRIME + this.getProgressPercentage();
        final Object $potentialCredit = this.getPotentialCredit();
        // A null amount adds 43, so a null and an amount whose hash happens to be 43 are told
        // apart only by equals.
        result = result * PRIME + ($potentialCredit == null ? 43 : $potentialCredit.hashCode());
        final Object $savings = this.getSavings();
        result = result * PRIME + ($savings == null ? 43 : $savings.hashCode());
        final Object $shouldSpend = this.getShouldSpend();
        result = result * PRIME + ($shouldSpend == null ? 43 : $shouldSpend.hashCode());
        final Object $spendRemaining = this.getSpendRemaining();
        result = result * PRIME + ($spendRemaining == null ? 43 : $spendRemaining.hashCode());
        final Object $totalVolume = this.getTotalVolume();
        result = result * PRIME + ($totalVolume == null ? 43 : $totalVolume.hashCode());
        final Object $willEarn = this.getWillEarn();
        result = result * PRIME + ($willEarn == null ? 43 : $willEarn.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field; the amounts use MonetaryValue.toString, which shows the raw minor
        // units rather than formatted money.
        return "Loyalty(merchantWebServiceId=" + this.getMerchantWebServiceId() + ", loyaltyEnabled=" + this.isLoyaltyEnabled() + ", ordersCount=" + this.getOrdersCount() + ", progressPercentage=" + this.getProgressPercentage() + ", potentialCredit=" + this.getPotentialCredit() + ", savings=" + this.getSavings() + ", shouldSpend=" + this.getShouldSpend() + ", spendRemaining=" + this.getSpendRemaining() + ", totalVolume=" + this.getTotalVolume() + ", willEarn=" + this.getWillEarn() + ")";
    }
    /**
     * Assigns each argument to its field as given, with no null or range checks; amounts may be
     * null, and the Parcel and equality code accept that.
     */
    public Loyalty(final long merchantWebServiceId, final boolean loyaltyEnabled, final int ordersCount, final int progressPercentage, final MonetaryValue potentialCredit, final MonetaryValue savings, final MonetaryValue shouldSpend, final MonetaryValue spendRemaining, final MonetaryValue totalVolume, final MonetaryValue willEarn) {
        this.merchantWebServiceId = merchantWebServiceId;
        this.loyaltyEnabled = loyaltyEnabled;
        this.ordersCount = ordersCount;
        this.progressPercentage = progressPercentage;
        this.potentialCredit = potentialCredit;
        this.savings = savings;
        this.shouldSpend = shouldSpend;
        this.spendRemaining = spendRemaining;
        this.totalVolume = totalVolume;
        this.willEarn = willEarn;
    }
}
