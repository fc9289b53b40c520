package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A representation of a reward that has already been purchased
 */
public data class PurchasedReward(
        /**
         * @return the points associated with a purchase.
         */
        public val priceAmount: Long,
        /**
         * @return the transfer URL of the purchase.
         */
        public val transferUrl: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Price is written before the transfer URL; the Parcel constructor reads in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(priceAmount)
        dest.writeString(transferUrl)
    }

    /**
     * Constructor for [CREATOR].
     *
     * @param source In parcel.
     */
    constructor(source: Parcel) : this(
                source.readLong(),
                source.readString()!!
    )

    public companion object {

        /**
         * An implementation of [Parcelable.Creator].
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<PurchasedReward> = object : Parcelable.Creator<PurchasedReward> {
            // Throws if the transfer URL reads back as null, because transferUrl is non-null.
            override fun createFromParcel(source: Parcel): PurchasedReward {
                return PurchasedReward(source)
            }

            override fun newArray(size: Int): Array<PurchasedReward?> {
                return arrayOfNulls(size)
            }
        }
    }
}
