/*
 * Carries the payment options offered to the user and their optional limits: a credit ceiling, a
 * monthly billing day, and a preload threshold and preload amount. Instances hold five final
 * fields, set either by the public constructor or by the private Parcel constructor that CREATOR
 * calls. writeToParcel and the Parcel constructor move the five fields in one fixed order. equals,
 * hashCode and toString each cover all five fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;
import java.util.List;

/**
 * The payment options the user may choose from and their limits.
 */
@TypeMarker("payment_options_summary")
public final class PaymentOptionsSummary implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<PaymentOptionsSummary> CREATOR = new Parcelable.Creator<PaymentOptionsSummary>() {
        @Override
        public PaymentOptionsSummary createFromParcel(final Parcel source) {
            // Rebuilds an instance by reading the fields back in the order writeToParcel wrote
            // them.
            return new PaymentOptionsSummary(source);
        }
        @Override
        public PaymentOptionsSummary[] newArray(final int size) {
            // Returns an array of the requested size filled with nulls, as the Creator contract
            // expects.
            return new PaymentOptionsSummary[size];
        }
    };
    /**
     * Parceled with writeValue rather than as a typed list, so the element values are rebuilt from
     * the type tags stored in the parcel.
     */
    private final List<PaymentPreferenceType> options;
    @Nullable
    private final MonetaryValue maxCreditLimitAmount;
    @Nullable
    private final String monthlyBillingDay;
    @Nullable
    private final MonetaryValue preloadReloadThresholdAmount;
    @Nullable
    private final MonetaryValue preloadValueAmount;

    private PaymentOptionsSummary(final Parcel source) {
        // readValue returns whatever writeValue stored, including null. The cast to a list of
        // PaymentPreferenceType is unchecked, so the element types are not verified here.
        options = (List<PaymentPreferenceType>) source.readValue(PaymentOptionsSummary.class.getClassLoader());
        // readParcelable returns null when a null was written, so each @Nullable amount stays null
        // across the round trip.
        maxCreditLimitAmount = (MonetaryValue) source.readParcelable(MonetaryValue.class.getClassLoader());
        // readString returns null for a string written as null, so a missing billing day stays
        // missing.
        monthlyBillingDay = source.readString();
        // Threshold first, then preload amount, matching the last two writes. Both are
        // MonetaryValue, so swapping the order on only one side would exchange the two amounts
        // silently instead of failing.
        preloadReloadThresholdAmount = (MonetaryValue) source.readParcelable(MonetaryValue.class.getClassLoader());
        preloadValueAmount = (MonetaryValue) source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order of these five writes is the parcel layout: options, credit limit, billing day,
        // threshold, preload amount. Reordering them without changing the Parcel constructor the
        // same way makes later fields read from the wrong position.
        dest.writeValue(options);
        // flags is passed on so the nested MonetaryValue writes see the same context.
        dest.writeParcelable(maxCreditLimitAmount, flags);
        dest.writeString(monthlyBillingDay);
        dest.writeParcelable(preloadReloadThresholdAmount, flags);
        dest.writeParcelable(preloadValueAmount, flags);
    }
    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PaymentPreferenceType> getOptions() {
        return this.options;
    }

    @Nullable
    public MonetaryValue getMaxCreditLimitAmount() {
        return this.maxCreditLimitAmount;
    }

    @Nullable
    public String getMonthlyBillingDay() {
        return this.monthlyBillingDay;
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
        // The class is final, so instanceof accepts only PaymentOptionsSummary instances and
        // equals stays symmetric.
        if (!(o instanceof PaymentOptionsSummary)) return false;
        final PaymentOptionsSummary other = (PaymentOptionsSummary) o;
        final Object this$options = this.getOptions();
        final Object other$options = other.getOptions();
        // Each field is compared null-safely: two nulls match, a single null does not, and
        // otherwise the field's own equals decides.
        if (this$options == null ? other$options != null : !this$options.equals(other$options)) return false;
        final Object this$maxCreditLimitAmount = this.getMaxCreditLimitAmount();
        final Object other$maxCreditLimitAmount = other.getMaxCreditLimitAmount();
        if (this$maxCreditLimitAmount == null ? other$maxCreditLimitAmount != null : !this$maxCreditLimitAmount.equals(other$maxCreditLimitAmount)) return false;
        final Object this$monthlyBillingDay = this.getMonthlyBillingDay();
        final Object other$monthlyBillingDay = other.getMonthlyBillingDay();
        if (this$monthlyBillingDay == null ? other$monthlyBillingDay != null : !this$monthlyBillingDay.equals(other$monthlyBillingDay)) return false;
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
        // Mixes the fields in the same order as equals, with multiplier 59 and 43 for a null
        // field. With all five fields null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642,
        // 357642*59+43=21100921, 21100921*59+43=1244954382.
        final int PRIME = 59;
        int result = 1;
        final Object $options = this.getOptions();
        result = result * PRIME + ($options == null ? 43 : $options.hashCode());
        final Object $maxCreditLimitAmount = this.getMaxCreditLimitAmount();
        result = result * PRIME + ($maxCreditLimitAmount == null ? 43 : $maxCreditLimitAmount.hashCode());
        final Object $monthlyBillingDay = this.getMonthlyBillingDay();
        result = result * PRIME + ($monthlyBillingDay == null ? 43 : $monthlyBillingDay.hashCode());
        final Object $preloadReloadThresholdAmount = this.getPreloadReloadThresholdAmount();
        result = result * PRIME + ($preloadReloadThresholdAmount == null ? 43 : $preloadReloadThresholdAmount.hashCode());
        final Object $preloadValueAmount = this.getPreloadValueAmount();
        result = result * PRIME + ($preloadValueAmount == null ? 43 : $preloadValueAmount.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field through its getter; nested values use their own toString and a null
        // prints as null.
        return "PaymentOptionsSummary(options=" + this.getOptions() + ", maxCreditLimitAmount=" + this.getMaxCreditLimitAmount() + ", monthlyBillingDay=" + this.getMonthlyBillingDay() + ", preloadReloadThresholdAmount=" + this.getPreloadReloadThresholdAmount() + ", preloadValueAmount=" + this.getPreloadValueAmount() + ")";
    }
    /**
     * Stores each argument as given, with no copying or validation, so the options list is shared
     * with the caller.
     */
    public PaymentOptionsSummary(final List<PaymentPreferenceType> options, @Nullable final MonetaryValue maxCreditLimitAmount, @Nullable final String monthlyBillingDay, @Nullable final MonetaryValue preloadReloadThresholdAmount, @Nullable final MonetaryValue preloadValueAmount) {
        this.options = options;
        this.maxCreditLimitAmount = maxCreditLimitAmount;
        this.monthlyBillingDay = monthlyBillingDay;
        this.preloadReloadThresholdAmount = preloadReloadThresholdAmount;
        this.preloadValueAmount = preloadValueAmount;
    }
}
