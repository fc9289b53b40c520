package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Corresponds to the gift card object returned by the API.
 */
public data class GiftCard(
        /**
         * @return the amount of the gift card.
         * @see com.meldelia.levelup.core.model.MonetaryValue
         */
        var value: MonetaryValue,
        /**
         * @return true if the card holds a custom amount
         */
        val isCustomAmount: Boolean) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order; the Parcel constructor reads them back in the same
     * order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(value, flags)
        // A Boolean is stored as an int: 1 for true, 0 for false. Reading treats only 1 as true.
        dest.writeInt(if (isCustomAmount) 1 else 0)
    }

    /**
     * Constructor for [CREATOR]
     *
     * @param source In parcel.
     */
    constructor(source: Parcel) : this(
                source.readParcelable<MonetaryValue>(MonetaryValue::class.java.classLoader)!!,
                source.readInt() == 1
    )

    public companion object {

        /**
         * An implementation of [Parcelable.Creator].
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<GiftCard> = object : Parcelable.Creator<GiftCard> {

            // Delegates to the Parcel constructor, which throws if the nested MonetaryValue reads
            // back as null.
            override fun createFromParcel(source: Parcel): GiftCard {
                return GiftCard(source)
            }

            override fun newArray(size: Int): Array<GiftCard?> {
                return arrayOfNulls(size)
            }
        }
    }
}
