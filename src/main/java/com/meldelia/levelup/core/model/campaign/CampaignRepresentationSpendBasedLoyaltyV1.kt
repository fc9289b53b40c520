package com.meldelia.levelup.core.model.campaign

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.TypeMarker
import com.meldelia.levelup.core.model.MonetaryValue

/**
 * Model of a campaign representation.
 *
 * @param earnAmount The user's current earn amount.
 * @param id The id for the campaign representation.
 * @param requiredSpendAmount The user's required spend amount.
 * @param progressAmount The user's progress amount.
 * @param progressPeriodResetsAt The user's progress period resets at time.
 * @param progressPeriodStartsAt The user's progress period starts at time.
 * @constructor construct a [CampaignRepresentationSpendBasedLoyaltyV1].
 */
@TypeMarker("campaign")
data class CampaignRepresentationSpendBasedLoyaltyV1(
    val earnAmount: MonetaryValue,
    val id: Long,
    val progressAmount: MonetaryValue,
    val progressPeriodResetsAt: String,
    val progressPeriodStartsAt: String,
    val requiredSpendAmount: MonetaryValue
) : Parcelable, CampaignRepresentation {

    /**
     * @constructor construct a [CampaignRepresentationSpendBasedLoyaltyV1] from a [Parcel].
     */
    constructor(source: Parcel) : this(
        earnAmount = source.readParcelable(MonetaryValue::class.java.classLoader)!!,
        id = source.readLong(),
        progressAmount = source.readParcelable(MonetaryValue::class.java.classLoader)!!,
        progressPeriodResetsAt = source.readString()!!,
        progressPeriodStartsAt = source.readString()!!,
        requiredSpendAmount = source.readParcelable(MonetaryValue::class.java.classLoader)!!
    )

    /**
     * Field order here must match the order the Parcel constructor reads them; Parcel is
     * positional, so swapping two writes of the same kind (the three MonetaryValues or the two
     * Strings) silently mixes values instead of failing.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(earnAmount, flags)
            writeLong(id)
            writeParcelable(progressAmount, flags)
            writeString(progressPeriodResetsAt)
            writeString(progressPeriodStartsAt)
            writeParcelable(requiredSpendAmount, flags)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Always SPEND_BASED_LOYALTY_V1, which lets callers holding a CampaignRepresentation pick this
     * concrete type.
     */
    override val type: CampaignRepresentationType
        get() = CampaignRepresentationType.SPEND_BASED_LOYALTY_V1

    /**
     * REPRESENTATION_KEY is derived from the same enum constant getType returns, so the two always
     * agree.
     */
    companion object {
        /** The model key for the [CampaignRepresentationSpendBasedLoyaltyV1]. */
        @JvmField
        val REPRESENTATION_KEY = CampaignRepresentationType.SPEND_BASED_LOYALTY_V1.toString()

        @JvmField
        val CREATOR: Parcelable.Creator<CampaignRepresentationSpendBasedLoyaltyV1> =
            object : Parcelable.Creator<CampaignRepresentationSpendBasedLoyaltyV1> {
                override fun createFromParcel(source: Parcel): CampaignRepresentationSpendBasedLoyaltyV1 {
                    return CampaignRepresentationSpendBasedLoyaltyV1(source)
                }

                // The array starts filled with nulls, which is why the element type is nullable.
                override fun newArray(size: Int): Array<CampaignRepresentationSpendBasedLoyaltyV1?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
