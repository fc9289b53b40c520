package com.meldelia.levelup.core.model.hours

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Defines the range of hours for which hours are open.
 *
 * @property opensAt the time the from which the hours are open.
 * @property closesAt The time until which the hours are open
 * @property wrapsToNextDay Will the range wrap to the next day?
 */
data class HourRange(

    val opensAt: TimeOfDay,

    val closesAt: TimeOfDay,

    val wrapsToNextDay: Boolean = false
) : Parcelable {

    /**
     * The value of [closesAt] (plus one day if [wrapsToNextDay] is true) but on the time scale
     * of [opensAt]
     */
    private val wrappedCloseTimeInMills =
        if (wrapsToNextDay) {
            // Moves the close time onto the opening day's scale, e.g. 02:00 on the next day
            // becomes 26 hours, or 93,600,000 ms.
            closesAt.toMillis() + DAY_IN_MILLIS
        } else {
            closesAt.toMillis()
        }

    /**
     * Does the daily hours close at midnight?
     */
    val closesAtMidnight
        get() = closesAt.isMidnight

    /**
     * Does the daily hours open at midnight (start of day)?
     */
    val opensAtMidnight
        get() = opensAt.isMidnight

    /**
     * Does this daily hours mean the merchant is open all day?
     */
    val openAllDay
        get() = closesAtMidnight && opensAtMidnight

    /**
     * Is the time range longer than 24 hours?
     */
    val shouldSplit: Boolean
        get() {
            // Example: 08:00 to 10:00 the next day is 26 - 8 = 18 hours, so no split; only a span
            // over 24 hours splits.
            val difference = wrappedCloseTimeInMills - opensAt.toMillis()
            return difference > DAY_IN_MILLIS
        }

    /**
     * Test that the [date] is contained within this [HourRange], ASSUMING this range wraps to the
     * next day and that [date] is on the next day.
     */
    fun dateInWrappedRange(date: Date): Boolean {
        // Only the time of day is compared, so the result rests on the caller having already
        // checked that the date falls on the following day.
        val day = TimeOfDay.fromDate(date)
        return day >= START_OF_DAY && day <= closesAt
    }

    /**
     * Split this range across days: the first range runs from [opensAt] until the same time on
     * the next day, the second range runs from that time until [closesAt].
     */
    fun splitRangeAcrossDays(): SplitHourRange {
        // The split point is the opening time, so the first range covers exactly 24 hours and the
        // second holds the rest.
        val splitTime = opensAt.copy()

        val firstRange = HourRange(
            opensAt = opensAt,
            closesAt = splitTime,
            wrapsToNextDay = true
        )

        val secondRange = HourRange(
            opensAt = splitTime,
            closesAt = closesAt,
            wrapsToNextDay = false
        )

        return SplitHourRange(firstRange, secondRange)
    }

    /**
     * Return a [HourRange] which opens at [opensAt], closes at the closesAt time of
     * [nextDayRange], and has wrapsToNextDay set to true.
     */
    fun wrapToRangeOnNextDay(nextDayRange: HourRange): HourRange {
        val closesAt = nextDayRange.closesAt
        // Only opensAt and the next day's closesAt are kept; the other range's opening time is
        // dropped.
        return HourRange(closesAt = closesAt, opensAt = opensAt, wrapsToNextDay = true)
    }

    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(TimeOfDay::class.java.classLoader)!!,
        parcel.readParcelable(TimeOfDay::class.java.classLoader)!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(opensAt, flags)
        parcel.writeParcelable(closesAt, flags)
        // Written as a byte because Parcel has no boolean writer; the constructor reads any
        // nonzero byte as true.
        parcel.writeByte(if (wrapsToNextDay) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private val DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1)

        private val START_OF_DAY = TimeOfDay.midnight()


        /**
         * These are keys shared by code outside this class; changing them changes the field names
         * it uses.
         */
        const val OPENS_AT_KEY = "opens_at"

        const val CLOSES_AT_KEY = "closes_at"

        @JvmField
        val CREATOR: Parcelable.Creator<HourRange> = object : Parcelable.Creator<HourRange> {
            override fun createFromParcel(parcel: Parcel): HourRange {
                return HourRange(parcel)
            }

            override fun newArray(size: Int): Array<HourRange?> {
                return arrayOfNulls(size)
            }
        }
    }

}
