package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Information about a reward. It can be used to persist information about a reward and serves as a
 * convenience [Parcelable] object to consolidate reward data into one object.
 */
public data class RewardInfo(

        /**
         * @return email of the recipient
         */
        var email: String = "",
        /**
         * @return the message of the the transfer
         */
        var message: String? = null,
        /**
         * @return name of the recipient
         */
        var name: String? = null,
        /**
         * @return the transfer URL
         */
        var transferUrl: String? = null,
        /**
         * @return [Type] of reward
         */
        var type: Type? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the Parcel constructor: email, message, name, transferUrl, type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(message)
        dest.writeString(name)
        dest.writeString(transferUrl)
        // The enum is stored by name, so a null type is written as a null string; renaming a
        // constant breaks reading of parcels written under the old name.
        dest.writeString(type?.name)
    }

    /**
     * Email must not read back as null; the other strings may. The type name is turned back with
     * valueOf, which throws on a name with no matching constant.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()?.let { Type.valueOf(it) }
    )

    /**
     * An enum class used to differentiate between reward types.
     */
    public enum class Type {
        /**
         * Gift card.
         */
        GIFTCARD,

        /**
         * Reward.
         */
        REWARD
    }

    public companion object {

        /**
         * An implementation of [Parcelable.Creator].
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<RewardInfo> = object : Parcelable.Creator<RewardInfo> {
            override fun createFromParcel(source: Parcel): RewardInfo {
                return RewardInfo(source)
            }

            override fun newArray(size: Int): Array<RewardInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
