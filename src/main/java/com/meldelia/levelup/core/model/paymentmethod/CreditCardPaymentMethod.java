/*
 * Models a credit card payment method: the shared base fields plus a nested Metadata holding
 * expiry month and year, issuer and last four digits. The public constructor always passes
 * "credit_card" as the type to the base class. In a Parcel, the base fields come first and the
 * four metadata values follow. CREATOR and the private Parcel constructor rebuild an instance in
 * that same order.
 */
package com.meldelia.levelup.core.model.paymentmethod;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public final class CreditCardPaymentMethod extends AbstractPaymentMethod {

    /**
     * Passed to the base class as its type, so an instance built through the public constructor
     * always reports this label.
     */
    public static final String TYPE_LABEL = "credit_card";

    /**
     * Card details kept as a Serializable value so they meet the bound of the base getMetadata.
     */
    @Data
    public static final class Metadata implements Serializable {

        /**
         * {@link Serializable} version UID for this class.
         */
        private static final long serialVersionUID = 5981969651767229950L;

        private final int expirationMonth;

        private final int expirationYear;

        @FieldMarker
        private final String issuer;

        /**
         * Gson reads and writes this field under the JSON key "last_4" instead of the Java field
         * name.
         */
        @SerializedName("last_4")
        @FieldMarker
        private final String last4;

        public Metadata(final int expirationMonth, final int expirationYear, final String issuer,
                final String last4) {
            // issuer and last4 must be non-null; the expiry month and year are plain ints and are
            // not range-checked.
            if (issuer == null) {
                throw new NullPointerException("issuer");
            }
            if (last4 == null) {
                throw new NullPointerException("last4");
            }
            this.expirationMonth = expirationMonth;
            this.expirationYear = expirationYear;
            this.issuer = issuer;
            this.last4 = last4;
        }
    }

    @FieldMarker
    private final Metadata metadata;

    /**
     * Creator to implement the {@link Parcelable} contract.
     */
    public static final Creator<CreditCardPaymentMethod> CREATOR =
            new Creator<CreditCardPaymentMethod>() {
                /** {@inheritDoc} */
                @Override
                public CreditCardPaymentMethod createFromParcel(final Parcel source) {
                    // Delegates to the private Parcel constructor, which reads the base fields and
                    // then the metadata.
                    return new CreditCardPaymentMethod(source);
                }

                /** {@inheritDoc} */
                @Override
                public CreditCardPaymentMethod[] newArray(final int size) {
                    return new CreditCardPaymentMethod[size];
                }
            };

    /**
     * Takes no type argument; TYPE_LABEL is filled in for the base class.
     */
    public CreditCardPaymentMethod(final String description, final boolean forceTwoTouchInStore, final Integer monthlyBillingDay, final MonetaryValue monthlyTransactionLimitAmount, final PaymentPreferenceType paymentPreferenceType, final MonetaryValue preloadReloadThresholdAmount, final MonetaryValue preloadValueAmount, final Metadata metadata) {
        super(description, forceTwoTouchInStore, monthlyBillingDay, monthlyTransactionLimitAmount, paymentPreferenceType, preloadReloadThresholdAmount, preloadValueAmount, TYPE_LABEL);

        this.metadata = metadata;
    }

    ////
    //  PARCELABLE INTERFACE METHODS
    ////

    private CreditCardPaymentMethod(final Parcel in) {
        // The base fields sit first in the Parcel, so they must be read before the metadata
        // values.
        super(in);

        // Reads the four metadata values in the order writeToParcel writes them: month, year,
        // issuer, last four.
        int expirationMonth = in.readInt();
        int expirationYear = in.readInt();
        String issuer = in.readString();
        String last4 = in.readString();

        // Going through the Metadata constructor re-applies its null checks on issuer and last4.
        metadata = new Metadata(expirationMonth, expirationYear, issuer, last4);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the base fields first, matching the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);

        // The private Metadata fields can be read directly here because Metadata is nested in this
        // class.
        dest.writeInt(metadata.expirationMonth);
        dest.writeInt(metadata.expirationYear);
        dest.writeString(metadata.issuer);
        dest.writeString(metadata.last4);
    }
}
