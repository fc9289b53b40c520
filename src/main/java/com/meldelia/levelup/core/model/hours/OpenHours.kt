/*
 * Keeps a place's weekly schedule as a map from day key to DayHours and works out which day's
 * hours a moment belongs to. Days absent from the map count as closed. Parceling writes the map
 * whole and reads it back in order.
 */
package com.meldelia.levelup.core.model.hours

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Represents the hours of operation for a place.
 */
data class OpenHours(

    // Keyed by the day's key.
    private val scheduleByDay: Map<String, DayHours>): Parcelable {

    /**
     * @return the list of hours for a given week.
     */
    fun getHoursForWeek(): List<DayHours> = Day.week().map { getHoursForDay(it) }

    /**
     * A date at 01:30 returns the previous day if that day has a range wrapping past midnight that
     * closes at 02:00 or later; otherwise the date's own day is returned.
     */
    fun dayOfHoursWhichContainDate(date: Date): Day {
        val day = Day.fromDate(date)

        val previousDay = day.previous
        val previousDayHours = getHoursForDay(previousDay)

        val isDateContainedInPreviousDaysHoursWrappedAroundNextDay = previousDayHours.contains(
            date
        )

        return if (isDateContainedInPreviousDaysHoursWrappedAroundNextDay) previousDay else day
    }

    /**
     * A missing key yields an empty DayHours, whose closed flag is true.
     */
    private fun getHoursForDay(day: Day) = scheduleByDay[day.key] ?: DayHours(listOf(), day)

    companion object {

        private fun Parcel.readHoursFromParcel() =
            LinkedHashMap<String, DayHours>().apply {
                readMap(this, DayHours::class.java.classLoader)
            }

        @JvmField
        val CREATOR: Parcelable.Creator<OpenHours> = object : Parcelable.Creator<OpenHours> {
            override fun createFromParcel(parcel: Parcel): OpenHours {
                return OpenHours(parcel)
            }

            override fun newArray(size: Int): Array<OpenHours?> {
                return arrayOfNulls(size)
            }
        }

    }

    private constructor(parcel: Parcel) : this(parcel.readHoursFromParcel())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order written here must match readHoursFromParcel.
        parcel.writeMap(scheduleByDay)
    }

    override fun describeContents(): Int {
        return 0
    }

}
