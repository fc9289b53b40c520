package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents an object for transferring a [Reward] to a recipient.
 */
data class RewardTransfer(

        /**
         * The reward id to transfer.
         */
        val rewardId: String,

        /**
         * The recipient's email.
         */
        val recipientEmail: String? = null,

        /**
         * The message for the recipient.
         */
        val recipientMessage: String? = null,

        /**
         * The recipient's name.
         */
        val recipientName: String? = null,

        /**
         * Whether a transfer URL is enabled for this transfer.
         */
        val enableTransferUrl: Boolean = true) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side silently
     * swaps the three optional strings.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt() == 1)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(rewardId)
            writeString(recipientEmail)
            writeString(recipientMessage)
            writeString(recipientName)
            // Parcel has no boolean writer here, so true is stored as 1 and false as 0; the
            // constructor treats any value other than 1 as false.
            writeInt(if (enableTransferUrl) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RewardTransfer> = object : Parcelable.Creator<RewardTransfer> {
            override fun createFromParcel(source: Parcel): RewardTransfer {
                return RewardTransfer(source)
            }

            override fun newArray(size: Int): Array<RewardTransfer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
