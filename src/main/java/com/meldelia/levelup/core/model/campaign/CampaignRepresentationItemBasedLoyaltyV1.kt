package com.meldelia.levelup.core.model.campaign

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.TypeMarker

/**
 * Contains details describing a representation of an item-based loyalty campaign.
 */
@TypeMarker(value = "campaign")
data class CampaignRepresentationItemBasedLoyaltyV1(

        /**
         * The number of items the user has progressed toward a reward.
         */
        val progressItemCount: Int,

        /**
         * The required number of items to earn a [Reward].
         */
        val requiredItemCount: Int,

        /**
         * The plural word used to describe an item.
         */
        val requiredItemPlural: String,

        /**
         * The singular word used to describe an item.
         */
        val requiredItemSingular: String,

        /**
         * The article used to describe the reward, if any is present.
         */
        val rewardArticle: String?,

        /**
         * The title of the reward to be earned.
         */
        val rewardTitle: String?) : Parcelable, CampaignRepresentation {

    /**
     * Two ints, then four strings, mirroring writeToParcel; the read order must stay in step with
     * the write order.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString())

    /**
     * Fixed for this class and not parcelled; it is recomputed after unparcelling.
     */
    override val type: CampaignRepresentationType
        get() = CampaignRepresentationType.ITEM_BASED_LOYALTY_V1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Counts are written as they are with no range check, so a progress count above the
            // required count survives the round trip unchanged.
            writeInt(progressItemCount)
            writeInt(requiredItemCount)
            writeString(requiredItemPlural)
            writeString(requiredItemSingular)
            writeString(rewardArticle)
            writeString(rewardTitle)
        }
    }

    companion object {

        /**
         * The key that corresponds to this representation.
         */
        @JvmField
        val REPRESENTATION_KEY: String = CampaignRepresentationType.ITEM_BASED_LOYALTY_V1.toString()

        @JvmField
        val CREATOR: Parcelable.Creator<CampaignRepresentationItemBasedLoyaltyV1> = object : Parcelable.Creator<CampaignRepresentationItemBasedLoyaltyV1> {
            override fun createFromParcel(source: Parcel): CampaignRepresentationItemBasedLoyaltyV1 {
                return CampaignRepresentationItemBasedLoyaltyV1(source)
            }

            override fun newArray(size: Int): Array<CampaignRepresentationItemBasedLoyaltyV1?> {
                return arrayOfNulls(size)
            }
        }
    }
}
