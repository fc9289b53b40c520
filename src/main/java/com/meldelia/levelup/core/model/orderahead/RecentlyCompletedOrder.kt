package com.meldelia.levelup.core.model.orderahead

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.util.Clock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * This data class represents a recently completed order that an user can provide feedback on. It
 * also has the completed order's URL.
 */
data class RecentlyCompletedOrder @JvmOverloads constructor(
        /**
         * The order's user facing number.
         */
        val orderNumber: String,

        /**
         * The endpoint for this order.
         */
        val orderUrl: String,

        /**
         * When the order is ready.
         */
        val readyTime: Long,

        /**
         * The merchant's name.
         */
        val merchantName: String,

        /**
         * The user's submitted feedback comments.
         */
        val commentsFeedback: String? = null,

        /**
         * The user's submitted feedback for how on-time this order was.
         */
        val onTimeFeedback: Boolean? = null,

        /**
         * The user's submitted rating for this order.
         */
        val ratingsFeedback: Int? = null,

        /**
         * Whether the user submitted feedback for this order.
         */
        val feedbackSubmitted: Boolean = false) : Parcelable {

    /**
     * Whether the order contains a ready time.
     */
    val hasReadyTime = readyTime != NO_READY_TIME

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field. Nullable Boolean and Int come back through readValue so that
     * null survives the round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readByte() != 0.toByte()
    )

    /**
     * Returns a formatted string of the readyAt time. Returns the provided fallback if no ready
     * time exists.
     */
    fun getReadyAtForDisplay(fallbackString: String = ""): String {
        return if (hasReadyTime) {
            // Uses the device's default locale and time zone with a short time pattern, with no
            // date part.
            SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(Date(readyTime))
        } else {
            fallbackString
        }
    }

    /**
     * This order is considered to be eligible for feedback if it was ready more than (X) mins ago
     * and no later than (Y) hours ago, where x = CACHED_MINUTES_AFTER_READY_TIME and
     * y = FEEDBACK_ELIGIBLE_HOURS_AFTER_READY_TIME.
     *
     * If feedback was already submitted and/or the order does not contain a ready time then this
     * order is not considered eligible for feedback.
     */
    fun isEligibleForFeedback(): Boolean {
        // if feedback has already been submitted, return false
        if (feedbackSubmitted) {
            return false
        }

        // if order doesn't contain a ready time, return false
        if (readyTime == NO_READY_TIME) {
            // Without this check, -1 plus the offsets would be compared as if it were a real
            // instant.
            return false
        }

        // check if user received order between X mins ago and Y hours ago
        val afterLimit = readyTime + TimeUnit.MINUTES.toMillis(
                CACHED_MINUTES_AFTER_READY_TIME.toLong())
        val beforeLimit = readyTime + TimeUnit.HOURS.toMillis(
                FEEDBACK_ELIGIBLE_HOURS_AFTER_READY_TIME.toLong())
        val now = Clock.now().time
        // Both ends are inclusive. For example, with readyTime 0, the order is eligible from
        // 1,800,000 ms (30 minutes) through 86,400,000 ms (24 hours).
        return afterLimit <= now && beforeLimit >= now
    }

    /**
     * Whether the current time is no later than CACHED_MINUTES_AFTER_READY_TIME minutes after the
     * order's ready time. Orders without a ready time are never recent.
     */
    fun isRecent(): Boolean {
        // NO_READY_TIME is checked first so that -1 is never treated as a timestamp just before
        // the epoch.
        if (readyTime == NO_READY_TIME) {
            return false
        }

        // check if the order was ready no more than X mins ago
        val afterLimit = readyTime + TimeUnit.MINUTES.toMillis(
                CACHED_MINUTES_AFTER_READY_TIME.toLong())
        // Also true for a ready time still in the future. At exactly afterLimit, both this method
        // and isEligibleForFeedback return true.
        return Clock.now().time <= afterLimit
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNumber)
        parcel.writeString(orderUrl)
        parcel.writeLong(readyTime)
        parcel.writeString(merchantName)
        parcel.writeString(commentsFeedback)
        // writeValue tags the value's type, so a null is written and read back as null rather than
        // as a default.
        parcel.writeValue(onTimeFeedback)
        parcel.writeValue(ratingsFeedback)
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0 and read back as
        // nonzero.
        parcel.writeByte(if (feedbackSubmitted) 1 else 0)
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * The extra amount of minutes to keep a recently completed order cached for after its ready
         * time.
         */
        const val CACHED_MINUTES_AFTER_READY_TIME = 30

        /**
         * The amount of hours to count an order eligible for feedback, after its ready time.
         */
        const val FEEDBACK_ELIGIBLE_HOURS_AFTER_READY_TIME = 24

        /**
         * Value representing no ready time associated with an order.
         */
        const val NO_READY_TIME = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<RecentlyCompletedOrder> = object :
                Parcelable.Creator<RecentlyCompletedOrder> {
            override fun createFromParcel(parcel: Parcel): RecentlyCompletedOrder {
                return RecentlyCompletedOrder(parcel)
            }

            override fun newArray(size: Int): Array<RecentlyCompletedOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
