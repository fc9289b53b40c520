/*
 * Defines the shared fields of a payment method and how they are written to and read from an
 * Android Parcel. A public constructor null-checks the three required values, and a package-level
 * constructor rebuilds an instance from a Parcel. Each concrete subclass passes its own fixed type
 * label, supplies getMetadata, and appends its metadata to the Parcel after these base fields. The
 * order of writes in writeToParcel must match the order of reads in the Parcel constructor
 * exactly.
 */
package com.meldelia.levelup.core.model.paymentmethod;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, equals, hashCode and toString from every field below; the subclasses
 * build on equals and toString through callSuper.
 */
@Data
public abstract class AbstractPaymentMethod implements Parcelable {

    @FieldMarker
    private final String description;

    private final boolean forceTwoTouchInStore;

    private final Integer monthlyBillingDay;

    private final MonetaryValue monthlyTransactionLimitAmount;

    @FieldMarker
    private final PaymentPreferenceType paymentPreferenceType;

    private final MonetaryValue preloadReloadThresholdAmount;

    private final MonetaryValue preloadValueAmount;

    @FieldMarker
    private final String type;

    public AbstractPaymentMethod(final String description, final boolean forceTwoTouchInStore,
            final Integer monthlyBillingDay, final MonetaryValue monthlyTransactionLimitAmount,
            final PaymentPreferenceType paymentPreferenceType,
            final MonetaryValue preloadReloadThresholdAmount, final MonetaryValue preloadValueAmount,
            final String type) {
        // description, paymentPreferenceType and type are required and fail fast with the field
        // name as the message; the other five values may be null.
        if (description == null) {
            throw new NullPointerException("description");
        }
        if (paymentPreferenceType == null) {
            throw new NullPointerException("paymentPreferenceType");
        }
        if (type == null) {
            throw new NullPointerException("type");
        }
        this.description = description;
        this.forceTwoTouchInStore = forceTwoTouchInStore;
        this.monthlyBillingDay = monthlyBillingDay;
        this.monthlyTransactionLimitAmount = monthlyTransactionLimitAmount;
        this.paymentPreferenceType = paymentPreferenceType;
        this.preloadReloadThresholdAmount = preloadReloadThresholdAmount;
        this.preloadValueAmount = preloadValueAmount;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each subclass returns its own Serializable Metadata, so callers get card details without
     * casting to a concrete class.
     */
    public abstract <T extends Serializable> T getMetadata();

    ////
    //  PARCELABLE INTERFACE METHODS
    ////

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // These writes set the Parcel layout: eight values in this order, read back in the same
        // order by the Parcel constructor; subclasses append after them.
        dest.writeString(description);
        // Stored as 1 or 0, and read back as true only when the int equals 1.
        dest.writeInt(forceTwoTouchInStore ? 1 : 0);
        // writeValue records a type tag, so a null monthlyBillingDay is written and later read
        // back as null.
        dest.writeValue(monthlyBillingDay);
        dest.writeParcelable(monthlyTransactionLimitAmount, flags);
        // Written by enum constant name; the reader turns it back with valueOf, so the names must
        // match on both sides.
        dest.writeString(paymentPreferenceType.name());
        dest.writeParcelable(preloadReloadThresholdAmount, flags);
        dest.writeParcelable(preloadValueAmount, flags);
        dest.writeString(type);
    }

    /* package */AbstractPaymentMethod(final Parcel in) {
        // Reads must follow the write order in writeToParcel one for one, or every later field is
        // taken from the wrong slot.
        description = in.readString();
        forceTwoTouchInStore = in.readInt() == 1;
        monthlyBillingDay = (Integer) in.readValue(Integer.class.getClassLoader());
        monthlyTransactionLimitAmount =
                in.readParcelable(MonetaryValue.class.getClassLoader());
        // valueOf throws IllegalArgumentException if the stored name is not a constant of
        // PaymentPreferenceType.
        paymentPreferenceType = PaymentPreferenceType.valueOf(in.readString());
        preloadReloadThresholdAmount =
                in.readParcelable(MonetaryValue.class.getClassLoader());
        preloadValueAmount = in.readParcelable(MonetaryValue.class.getClassLoader());
        type = in.readString();
    }
    
}
