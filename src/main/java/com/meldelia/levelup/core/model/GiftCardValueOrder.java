/*
 * Immutable order for a gift card of a monetary value from one merchant, with optional recipient
 * email, name and message. It is passed between Android components as a Parcelable. The
 * MonetaryValue amount is nested as its own Parcelable inside this one, so it relies on that
 * class's own parcel support, equals and hashCode. The Parcel constructor and writeToParcel share
 * one field order, and value equality spans all five fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * An order for a gift card sent to someone.
 */
@TypeMarker("gift_card_value_order")
public final class GiftCardValueOrder implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<GiftCardValueOrder> CREATOR = new Parcelable.Creator<GiftCardValueOrder>() {
        // Lets the platform rebuild orders from a Parcel through the private constructor, which
        // reads the fields in write order.
        @Override
        public GiftCardValueOrder createFromParcel(final Parcel source) {
            return new GiftCardValueOrder(source);
        }
        @Override
        public GiftCardValueOrder[] newArray(final int size) {
            return new GiftCardValueOrder[size];
        }
    };
    private final long merchantId;
    @Nullable
    private final String recipientEmail;
    @Nullable
    private final String recipientName;
    @Nullable
    private final String recipientMessage;
    private final MonetaryValue valueAmount;

    /**
     * Mirrors writeToParcel field for field. readParcelable is given MonetaryValue's class loader
     * so it can resolve the class name that writeParcelable recorded. If null was written, it
     * returns null.
     */
    private GiftCardValueOrder(final Parcel source) {
        merchantId = source.readLong();
        recipientEmail = source.readString();
        recipientName = source.readString();
        recipientMessage = source.readString();
        valueAmount = (MonetaryValue) source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(merchantId);
        dest.writeString(recipientEmail);
        dest.writeString(recipientName);
        dest.writeString(recipientMessage);
        // writeParcelable records the value's class name ahead of its contents and also accepts
        // null. flags is passed through so the nested value writes under the same conditions as
        // this order.
        dest.writeParcelable(valueAmount, flags);
    }
    public long getMerchantId() {
        return this.merchantId;
    }

    @Nullable
    public String getRecipientEmail() {
        return this.recipientEmail;
    }

    @Nullable
    public String getRecipientName() {
        return this.recipientName;
    }

    @Nullable
    public String getRecipientMessage() {
        return this.recipientMessage;
    }
    public MonetaryValue getValueAmount() {
        return this.valueAmount;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GiftCardValueOrder)) return false;
        final GiftCardValueOrder other = (GiftCardValueOrder) o;
        // The merchant id is compared first. The three nullable strings follow, and the amount is
        // compared last through MonetaryValue.equals, so two orders are equal only when that class
        // considers their amounts equal.
        if (this.getMerchantId() != other.getMerchantId()) return false;
        final Object this$recipientEmail = this.getRecipientEmail();
        final Object other$recipientEmail = other.getRecipientEmail();
        if (this$recipientEmail == null ? other$recipientEmail != null : !this$recipientEmail.equals(other$recipientEmail)) return false;
        final Object this$recipientName = this.getRecipientName();
        final Object other$recipientName = other.getRecipientName();
        if (this$recipientName == null ? other$recipientName != null : !this$recipientName.equals(other$recipientName)) return false;
        final Object this$recipientMessage = this.getRecipientMessage();
        final Object other$recipientMessage = other.getRecipientMessage();
        if (this$recipientMessage == null ? other$recipientMessage != null : !this$recipientMessage.equals(other$recipientMessage)) return false;
        final Object this$valueAmount = this.getValueAmount();
        final Object other$valueAmount = other.getValueAmount();
        if (this$valueAmount == null ? other$valueAmount != null : !this$valueAmount.equals(other$valueAmount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $merchantId = this.getMerchantId();
        // Folds the 64-bit id into an int by XOR-ing its high and low halves. For merchantId
        // 4294967297 (2^32 + 1): 4294967297 >>> 32 is 1, and 1 ^ 4294967297 is 4294967296, which
        // casts to int 0. The result is then 1 * 59 + 0 = 59, the same as an id of 0 would give at
        // this step.
        result = result * PRIME + (int) ($merchantId >>> 32 ^ $merchantId);
        final Object $recipientEmail = this.getRecipientEmail();
        result = result * PRIME + ($recipientEmail == null ? 43 : $recipientEmail.hashCode());
        final Object $recipientName = this.getRecipientName();
        result = result * PRIME + ($recipientName == null ? 43 : $recipientName.hashCode());
        final Object $recipientMessage = this.getRecipientMessage();
        result = result * PRIME + ($recipientMessage == null ? 43 : $recipientMessage.hashCode());
        final Object $valueAmount = this.getValueAmount();
        // Delegates to MonetaryValue.hashCode, so keeping equals and hashCode consistent for the
        // whole order depends on that class keeping them consistent.
        result = result * PRIME + ($valueAmount == null ? 43 : $valueAmount.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GiftCardValueOrder(merchantId=" + this.getMerchantId() + ", recipientEmail=" + this.getRecipientEmail() + ", recipientName=" + this.getRecipientName() + ", recipientMessage=" + this.getRecipientMessage() + ", valueAmount=" + this.getValueAmount() + ")";
    }
    /**
     * Stores the arguments as given. The amount object is kept by reference, not copied.
     */
    public GiftCardValueOrder(final long merchantId, @Nullable final String recipientEmail, @Nullable final String recipientName, @Nullable final String recipientMessage, final MonetaryValue valueAmount) {
        this.merchantId = merchantId;
        this.recipientEmail = recipientEmail;
        this.recipientName = recipientName;
        this.recipientMessage = recipientMessage;
        this.valueAmount = valueAmount;
    }
}
