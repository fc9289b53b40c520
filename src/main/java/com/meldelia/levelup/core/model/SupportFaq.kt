package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns

/**
 * Model object representing the support FAQ questions / answers.
 */
data class SupportFaq(

        /**
         * The question text.
         */
        val question: String,

        /**
         * A destination corresponding to the answer, e.g. a URL.
         */
        val destination: String) : Parcelable {

    /**
     * Order must match writeToParcel: question first, then destination.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString())

    /**
     * @return The type of destination this represents.
     */
    val destinationType: DestinationType
        get() {
            return when {
                // URL is tested before email, so a string matching both patterns is reported as
                // URL.
                Patterns.WEB_URL.matcher(destination).matches() -> DestinationType.URL
                Patterns.EMAIL_ADDRESS.matcher(destination).matches() -> DestinationType.EMAIL
                else -> DestinationType.LEVELUP
            }
        }

    /**
     * An enum that represents the types of destination.
     */
    enum class DestinationType {
        /**
         * Fallback for any destination that is neither a web URL nor an email address, including
         * an empty string.
         */
        LEVELUP,
        URL,
        EMAIL
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(question)
            writeString(destination)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SupportFaq> = object : Parcelable.Creator<SupportFaq> {
            override fun createFromParcel(source: Parcel): SupportFaq {
                return SupportFaq(source)
            }

            override fun newArray(size: Int): Array<SupportFaq?> {
                return arrayOfNulls(size)
            }
        }
    }
}
