package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.annotation.TypeMarker
import java.io.Serializable

/**
 * A representation of a reward that is available for purchase.
 */
@TypeMarker
public data class PurchasableReward(
        /**
         * @return any custom attributes associated with this reward.
         */
        public val customAttributes: Map<String, String>?,
        /**
         * @return the description of the purchasable reward.
         */
        public val description: String,
        /**
         * @return the backend ID of the purchasable reward
         */
        public val id: Long,
        /**
         * @return the human readable title of the purchasable reward
         */
        public val name: String,
        /**
         * @return The price required to redeem this reward.
         */
        public val priceAmount: Long) : Parcelable {

    /**
     * Null when there are no custom attributes or the map has no "banner_url" entry.
     */
    public val bannerUrl: String?
        get() = customAttributes?.get(KEY_BANNER_URL)

    /**
     * @return the confirmation URL from the custom attributes
     */
    public val confirmationUrl: String?
        get() = customAttributes?.get(KEY_CONFIRMATION_URL)

    /**
     * @return the detail URL from the custom attributes
     */
    public val detailUrl: String?
        get() = customAttributes?.get(KEY_DETAIL_URL)

    /**
     * Null when there are no custom attributes or the map has no "short_description" entry.
     */
    public val shortDescription: String?
        get() = customAttributes?.get(KEY_SHORT_DESCRIPTION)

    override fun describeContents(): Int = 0

    /**
     * Write order must match the Parcel constructor: attributes, description, id, name, price.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The map is copied into a HashMap so it can be written as Serializable whatever Map type
        // was passed in; a null map is written as null and reads back as null.
        dest.writeSerializable(customAttributes?.let { value -> HashMap(value) } as Serializable?)
        dest.writeString(description)
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeLong(priceAmount)
    }

    /**
     * Constructor for [CREATOR].
     *
     * @param source In parcel.
     */
    constructor(source: Parcel) : this(
                source.readSerializable() as? Map<String, String>,
                source.readString()!!,
                source.readLong(),
                source.readString()!!,
                source.readLong()
    )

    public companion object {

        // Keys looked up in customAttributes by the URL and description getters.
        private const val KEY_BANNER_URL = "banner_url"

        private const val KEY_CONFIRMATION_URL = "confirmation_url"

        private const val KEY_DETAIL_URL = "detail_url"

        private const val KEY_SHORT_DESCRIPTION = "short_description"

        /**
         * An implementation of [Parcelable.Creator].
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<PurchasableReward> = object : Parcelable.Creator<PurchasableReward> {
            // Throws if description or name reads back as null, since both are non-null
            // properties.
            override fun createFromParcel(source: Parcel): PurchasableReward {
                return PurchasableReward(source)
            }

            override fun newArray(size: Int): Array<PurchasableReward?> {
                return arrayOfNulls(size)
            }
        }

    }
}
