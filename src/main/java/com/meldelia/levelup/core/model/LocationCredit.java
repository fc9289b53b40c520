/*
 * Wraps a single MonetaryValue, the total credit, so it can be read from JSON under the key
 * total_amount and passed between Android components as a Parcelable; equals, hashCode and
 * toString all rest on that one amount.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * The credit the user can spend at a location.
 */
@TypeMarker("credit")
public final class LocationCredit implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<LocationCredit> CREATOR = new Parcelable.Creator<LocationCredit>() {
        @Override
        public LocationCredit createFromParcel(final Parcel source) {
            return new LocationCredit(source);
        }
        @Override
        public LocationCredit[] newArray(final int size) {
            return new LocationCredit[size];
        }
    };
    @SerializedName("total_amount")
    private final MonetaryValue totalAmountValue;

    private LocationCredit(final Parcel source) {
        // Reads back what writeToParcel wrote; a null amount written there comes back as null
        // here, because writeParcelable records a null marker.
        totalAmountValue = source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(totalAmountValue, flags);
    }
    public MonetaryValue getTotalAmountValue() {
        return this.totalAmountValue;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LocationCredit)) return false;
        final LocationCredit other = (LocationCredit) o;
        final Object this$totalAmountValue = this.getTotalAmountValue();
        final Object other$totalAmountValue = other.getTotalAmountValue();
        // Two credits are equal when both amounts are null or when MonetaryValue.equals holds,
        // which compares amount, currency code and symbol.
        if (this$totalAmountValue == null ? other$totalAmountValue != null : !this$totalAmountValue.equals(other$totalAmountValue)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $totalAmountValue = this.getTotalAmountValue();
        // A null amount adds 43 instead of a hash, so a credit with no amount hashes to 1 * 59 +
        // 43 = 102.
        result = result * PRIME + ($totalAmountValue == null ? 43 : $totalAmountValue.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LocationCredit(totalAmountValue=" + this.getTotalAmountValue() + ")";
    }
    public LocationCredit(final MonetaryValue totalAmountValue) {
        this.totalAmountValue = totalAmountValue;
    }
}
