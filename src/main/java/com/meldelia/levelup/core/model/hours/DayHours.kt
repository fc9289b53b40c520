package com.meldelia.levelup.core.model.hours

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date

/**
 * Represents hours for a day of the week. Has multiple hour range entries in case of multiple
 * open/close hours at one location during the day.
 * It's also possible a [DayHours] entry will have an empty list of hours of operations
 * to signify the place is closed for that date of the week, in which case the value of [closed]
 * is true.
 */
data class DayHours(
    val hourRangeList: List<HourRange> = listOf(),

    val day: Day
) : Parcelable {

    /**
     * Is the place open all day?
     */
    val openAllDay = hourRangeList.any { it.openAllDay }

    /**
     * Is the place closed all day?
     */
    val closed = hourRangeList.isEmpty()

    /**
     * True for any time on this day itself, even with no ranges or outside them; on the next day,
     * only times covered by a range that wraps past midnight count, and any other day is false.
     */
    fun contains(date: Date): Boolean {
        val calendar = Calendar.getInstance().apply { time = date }
        return when {
            calendar.calendarIsOnDay() -> true

            // Example: a Friday range from 20:00 to 02:00 that wraps makes Saturday 01:00 belong
            // to Friday, while Saturday 03:00 does not.
            calendar.calendarIsOnNextDay() -> dateInAnyWrappedRange(date)

            else -> false
        }
    }

    /**
     * Does this [Calendar]'s day of week match the day of week represented by this [DayHours]?
     *
     * @receiver the [Calendar] instance which we want to test is in the range.
     */
    private fun Calendar.calendarIsOnDay(): Boolean =
        get(Calendar.DAY_OF_WEEK) == day.dayOfWeek

    /**
     * Does this [Calendar]'s day of week match the day after the one represented by this
     * [DayHours]?
     *
     * @receiver the [Calendar] instance which we want to test is in the range.
     */
    private fun Calendar.calendarIsOnNextDay(): Boolean =
        get(Calendar.DAY_OF_WEEK) == day.next.dayOfWeek

    /**
     * Test that the [date] is within any of the previous days operating hours that wrap to the next
     * day
     *
     * @param date the [Date] we want to test is in the range.
     *
     * @return `true` if the [date] is within a previous days hours, `false` otherwise.
     */
    private fun dateInAnyWrappedRange(date: Date) =
        hourRangeList.filter { it.wrapsToNextDay }.any {
            it.dateInWrappedRange(date)
        }

    /**
     * Fields are read in the order writeToParcel writes them: the range list, then the day's enum
     * name.
     */
    private constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(HourRange.CREATOR)!!,
        Day.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(hourRangeList)
        // The day is written by enum name, so renaming a Day constant breaks reading older
        // parcels.
        parcel.writeString(day.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DayHours> {
        override fun createFromParcel(parcel: Parcel): DayHours {
            return DayHours(parcel)
        }

        override fun newArray(size: Int): Array<DayHours?> {
            return arrayOfNulls(size)
        }
    }

}
