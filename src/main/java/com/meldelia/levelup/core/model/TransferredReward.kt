/*
 * Carries the transfer URL of a transferred reward as a Parcelable: writeToParcel writes that one
 * string, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The result of a reward transfer.
 */
data class TransferredReward(

        /**
         * The URL of the transferred reward.
         */
        val transferUrl: String): Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them, so adding a field means changing
     * both places together.
     */
    constructor(source: Parcel) : this(
            source.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(transferUrl)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransferredReward> = object : Parcelable.Creator<TransferredReward> {
            override fun createFromParcel(source: Parcel): TransferredReward {
                return TransferredReward(source)
            }

            // Returns an all-null array of the requested size, which the Parcel API uses when
            // reading arrays of this type.
            override fun newArray(size: Int): Array<TransferredReward?> {
                return arrayOfNulls(size)
            }
        }
    }
}
