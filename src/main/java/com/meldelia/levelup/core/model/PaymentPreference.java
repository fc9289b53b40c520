/*
 * Holds the payment choice the user submits: direct deposit, preloading, and an optional preload
 * threshold and preload amount. Both shorter public constructors delegate to the four-argument one
 * at the bottom. One fixes the threshold to null and the other fixes direct deposit to false.
 * Parceling writes the two flags as ints and the two amounts as nested parcelables, read back in
 * the same order. equals, hashCode and toString cover all four fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * The payment preference the user submits.
 */
@TypeMarker("payment_preference")
public final class PaymentPreference implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<PaymentPreference> CREATOR = new Parcelable.Creator<PaymentPreference>() {
        @Override
        public PaymentPreference createFromParcel(final Parcel source) {
            return new PaymentPreference(source);
        }
        @Override
        public PaymentPreference[] newArray(final int size) {
            return new PaymentPreference[size];
        }
    };
    private final boolean directDeposit;
    private final boolean preload;
    @Nullable
    private final MonetaryValue preloadReloadThresholdAmount;
    @Nullable
    private final MonetaryValue preloadValueAmount;

    /**
     * @param directDeposit true for direct deposit.
     * @param preload true to preload credit.
     * @param preloadValueAmount the amount to preload, or null.
     */
    public PaymentPreference(final boolean directDeposit, final boolean preload, @Nullable final MonetaryValue preloadValueAmount) {
        // Delegates with a null threshold, so this form never sets a reload threshold. For
        // example, (false, true, amount) gives preload with an amount and no threshold.
        this(directDeposit, preload, null, preloadValueAmount);
    }

    /**
     * @param preload true to preload credit and reload it automatically.
     * @param preloadReloadThresholdAmount the balance at which credit is reloaded.
     * @param preloadValueAmount the amount to preload.
     */
    public PaymentPreference(final boolean preload, @Nullable final MonetaryValue preloadReloadThresholdAmount, @Nullable final MonetaryValue preloadValueAmount) {
        // Delegates with directDeposit fixed to false, so this form never selects direct deposit.
        this(false, preload, preloadReloadThresholdAmount, preloadValueAmount);
    }

    private PaymentPreference(final Parcel source) {
        // Booleans travel as ints: only 1 reads as true, matching the 1 or 0 that writeToParcel
        // writes.
        directDeposit = source.readInt() == 1;
        preload = source.readInt() == 1;
        // The two amounts follow the flags in the same order as writeToParcel; a null amount comes
        // back null.
        preloadReloadThresholdAmount = (MonetaryValue) source.readParcelable(MonetaryValue.class.getClassLoader());
        preloadValueAmount = (MonetaryValue) source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order is the parcel format: directDeposit, preload, threshold, amount.
        // Changing it without the matching change in the Parcel constructor scrambles the flags
        // and amounts.
        dest.writeInt(directDeposit ? 1 : 0);
        dest.writeInt(preload ? 1 : 0);
        dest.writeParcelable(preloadReloadThresholdAmount, flags);
        dest.writeParcelable(preloadValueAmount, flags);
    }
    public boolean isDirectDeposit() {
        return this.directDeposit;
    }
    public boolean isPreload() {
        return this.preload;
    }

    @Nullable
    public MonetaryValue getPreloadReloadThresholdAmount() {
        return this.preloadReloadThresholdAmount;
    }

    @Nullable
    public MonetaryValue getPreloadValueAmount() {
        return this.preloadValueAmount;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PaymentPreference)) return false;
        final PaymentPreference other = (PaymentPreference) o;
        // The primitive flags are compared first, then the two amounts null-safely.
        if (this.isDirectDeposit() != other.isDirectDeposit()) return false;
        if (this.isPreload() != other.isPreload()) return false;
        final Object this$preloadReloadThresholdAmount = this.getPreloadReloadThresholdAmount();
        final Object other$preloadReloadThresholdAmount = other.getPreloadReloadThresholdAmount();
        if (this$preloadReloadThresholdAmount == null ? other$preloadReloadThresholdAmount != null : !this$preloadReloadThresholdAmount.equals(other$preloadReloadThresholdAmount)) return false;
        final Object this$preloadValueAmount = this.getPreloadValueAmount();
        final Object other$preloadValueAmount = other.getPreloadValueAmount();
        if (this$preloadValueAmount == null ? other$preloadValueAmount != null : !this$preloadValueAmount.equals(other$preloadValueAmount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A flag adds 79 when true and 97 when false, and a null amount adds 43. With both flags
        // false and both amounts null: 1*59+97=156, 156*59+97=9301, 9301*59+43=548802,
        // 548802*59+43=32379361.
        result = result * PRIME + (this.isDirectDeposit() ? 79 : 97);
        result = result * PRIME + (this.isPreload() ? 79 : 97);
        final Object $preloadReloadThresholdAmount = this.getPreloadReloadThresholdAmount();
        result = result * PRIME + ($preloadReloadThresholdAmount == null ? 43 : $preloadReloadThresholdAmount.hashCode());
        final Object $preloadValueAmount = this.getPreloadValueAmount();
        result = result * PRIME + ($preloadValueAmount == null ? 43 : $preloadValueAmount.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null amount prints as null.
        return "PaymentPreference(directDeposit=" + this.isDirectDeposit() + ", preload=" + this.isPreload() + ", preloadReloadThresholdAmount=" + this.getPreloadReloadThresholdAmount() + ", preloadValueAmount=" + this.getPreloadValueAmount() + ")";
    }
    /**
     * Both shorter constructors end here. The arguments are stored as given, with no check tying
     * the threshold or amount to the preload flag.
     */
    public PaymentPreference(final boolean directDeposit, final boolean preload, @Nullable final MonetaryValue preloadReloadThresholdAmount, @Nullable final MonetaryValue preloadValueAmount) {
        this.directDeposit = directDeposit;
        this.preload = preload;
        this.preloadReloadThresholdAmount = preloadReloadThresholdAmount;
        this.preloadValueAmount = preloadValueAmount;
    }
}
