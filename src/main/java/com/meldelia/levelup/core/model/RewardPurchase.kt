package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A representation of a reward purchase.
 */
public data class RewardPurchase(

        /**
         * @return ID of the the reward the user is trying to purchase.
         * @see com.meldelia.levelup.core.model.PurchasableReward
         */
        public val purchasableRewardId: Long,

        /**
         * @return true if a transfer URL should be included in the response.
         * @see PurchasedReward
         */
        public val enableTransferUrl: Boolean = true) : Parcelable {

    override fun describeContents() = 0

    /**
     * The Boolean is written as 1 or 0 after the ID; reading treats only 1 as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(purchasableRewardId)
        dest.writeInt(if (enableTransferUrl) 1 else 0)
    }

    /**
     * Reads in write order: the ID first, then the int flag. A parcel with any flag value other
     * than 1 gives false.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readInt() == 1
    )

    public companion object {

        /**
         * An implementation of [Parcelable.Creator].
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<RewardPurchase> = object : Parcelable.Creator<RewardPurchase> {
            override fun createFromParcel(source: Parcel): RewardPurchase {
                return RewardPurchase(source)
            }

            override fun newArray(size: Int): Array<RewardPurchase?> {
                return arrayOfNulls(size)
            }
        }
    }
}
