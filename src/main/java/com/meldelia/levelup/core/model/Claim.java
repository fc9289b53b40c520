/*
 * Records a claimed campaign's id and its optional monetary value. The pair is written to a Parcel
 * as long then nested Parcelable, rebuilt through CREATOR, and compared by both fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * A claimed campaign.
 */
@TypeMarker("claim")
public final class Claim implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Claim> CREATOR = new Parcelable.Creator<Claim>() {
        @Override
        public Claim createFromParcel(final Parcel source) {
            return new Claim(source);
        }
        @Override
        public Claim[] newArray(final int size) {
            return new Claim[size];
        }
    };
    private final long campaignId;
    /**
     * Gson maps the JSON key value_amount onto this field, so the Java name differs from the JSON
     * name.
     */
    @SerializedName("value_amount")
    @Nullable
    private final MonetaryValue value;

    /**
     * Reads campaignId then value, mirroring writeToParcel; changing one order without the other
     * corrupts the read.
     */
    private Claim(final Parcel source) {
        campaignId = source.readLong();
        // The class loader lets readParcelable find MonetaryValue; a value written as null comes
        // back null.
        value = source.readParcelable(MonetaryValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(campaignId);
        // writeParcelable writes a null marker when value is null, which keeps the nullable field
        // intact through a parcel round trip.
        dest.writeParcelable(value, flags);
    }
    public long getCampaignId() {
        return this.campaignId;
    }

    @Nullable
    public MonetaryValue getValue() {
        return this.value;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Claim)) return false;
        final Claim other = (Claim) o;
        if (this.getCampaignId() != other.getCampaignId()) return false;
        final Object this$value = this.getValue();
        final Object other$value = other.getValue();
        // null matches only null; otherwise the comparison relies on MonetaryValue.equals.
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $campaignId = this.getCampaignId();
        // (campaignId >>> 32) ^ campaignId folds the long into an int; for campaignId 3 the term
        // is 3.
        result = result * PRIME + (int) ($campaignId >>> 32 ^ $campaignId);
        final Object $value = this.getValue();
        // A null value adds 43. Example with campaignId 3 and value null: 1*59+3 = 62, then
        // 62*59+43 = 3701.
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Claim(campaignId=" + this.getCampaignId() + ", value=" + this.getValue() + ")";
    }
    public Claim(final long campaignId, @Nullable final MonetaryValue value) {
        this.campaignId = campaignId;
        this.value = value;
    }
}
