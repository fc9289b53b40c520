/*
 * Holds a cause id and a donation percentage as an immutable value with field-by-field equality.
 * It is not Parcelable; the Gson mapping ties its id field to the JSON key cause_id.
 */
package com.meldelia.levelup.core.model;

import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * The cause the user donates to and the share donated.
 */
@TypeMarker("cause_affiliation")
public final class CauseAffiliation {
    /**
     * Gson reads and writes this field under cause_id, so the Java field can be renamed without
     * changing the JSON form.
     */
    @SerializedName("cause_id")
    private final long causeWebServiceId;
    /**
     * Carries no SerializedName, so Gson uses the field name under the Gson instance's naming
     * policy; nothing here limits the range.
     */
    private final int percentDonation;
    public long getCauseWebServiceId() {
        return this.causeWebServiceId;
    }
    public int getPercentDonation() {
        return this.percentDonation;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CauseAffiliation)) return false;
        final CauseAffiliation other = (CauseAffiliation) o;
        if (this.getCauseWebServiceId() != other.getCauseWebServiceId()) return false;
        if (this.getPercentDonation() != other.getPercentDonation()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $causeWebServiceId = this.getCauseWebServiceId();
        // Shift binds before XOR, so the high and low halves of the long are mixed and the cast
        // keeps the low 32 bits; for id 7 the term is 7.
        result = result * PRIME + (int) ($causeWebServiceId >>> 32 ^ $causeWebServiceId);
        // Example with id 7 and percent 10: 1*59+7 = 66, then 66*59+10 = 3904.
        result = result * PRIME + this.getPercentDonation();
        return result;
    }

    @Override
    public String toString() {
        return "CauseAffiliation(causeWebServiceId=" + this.getCauseWebServiceId() + ", percentDonation=" + this.getPercentDonation() + ")";
    }
    public CauseAffiliation(final long causeWebServiceId, final int percentDonation) {
        this.causeWebServiceId = causeWebServiceId;
        this.percentDonation = percentDonation;
    }
}
