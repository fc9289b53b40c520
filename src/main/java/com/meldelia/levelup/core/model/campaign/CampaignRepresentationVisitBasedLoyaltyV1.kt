/*
 * Holds a visit-based loyalty campaign's earn amount, id, visit progress, qualifying spend and
 * required visit count, and lets Android pass it between components as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, so the two must change
 * together.
 */
package com.meldelia.levelup.core.model.campaign

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.TypeMarker
import com.meldelia.levelup.core.model.MonetaryValue

/**
 * A simple data container for visit-based loyalty v1 campaign details.
 */
@TypeMarker("campaign")
data class CampaignRepresentationVisitBasedLoyaltyV1(
    val earnAmount: MonetaryValue,
    val id: Long,
    val progressVisitCount: Int,
    val qualifyingOrderSpendAmount: MonetaryValue,
    val requiredVisitCount: Int
) : Parcelable, CampaignRepresentation {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CampaignRepresentationVisitBasedLoyaltyV1> {
            override fun createFromParcel(source: Parcel): CampaignRepresentationVisitBasedLoyaltyV1 {
                return CampaignRepresentationVisitBasedLoyaltyV1(source)
            }

            override fun newArray(size: Int): Array<CampaignRepresentationVisitBasedLoyaltyV1?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val REPRESENTATION_KEY = CampaignRepresentationType.VISIT_BASED_LOYALTY_V1.toString()
    }

    override val type: CampaignRepresentationType
        get() = CampaignRepresentationType.VISIT_BASED_LOYALTY_V1

    /**
     * Reads in write order: earn amount, id, progress count, spend amount, required count. The !!
     * throws if either MonetaryValue comes back null.
     */
    constructor(source: Parcel) : this(
        source.readParcelable(MonetaryValue::class.java.classLoader)!!,
        source.readLong(),
        source.readInt(),
        source.readParcelable(MonetaryValue::class.java.classLoader)!!,
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(earnAmount, flags)
        dest.writeLong(id)
        dest.writeInt(progressVisitCount)
        dest.writeParcelable(qualifyingOrderSpendAmount, flags)
        dest.writeInt(requiredVisitCount)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
}
