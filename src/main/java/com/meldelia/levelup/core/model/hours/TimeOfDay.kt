package com.meldelia.levelup.core.model.hours

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Represents a time of day, with hours, minutes and seconds properties.
 */
data class TimeOfDay(

    val hours: Int = 0,

    val minutes: Int = 0,

    val seconds: Int = 0

) : Parcelable, Comparable<TimeOfDay> {

    /**
     * Is this time at midnight.
     */
    val isMidnight: Boolean = hours == 0 && minutes == 0 && seconds == 0

    /**
     * Reads hours, minutes and seconds in the same order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readInt(), parcel.readInt()
    )

    /**
     * Compare to another [TimeOfDay] calculating if is greater than, less than,
     * or equal to another [TimeOfDay]
     *
     * @return a negative integer, zero, or a positive integer as this object is less
     * than, equal to, or greater than the specified object.
     */
    override fun compareTo(other: TimeOfDay) : Int {
        // Compares fields in order of weight: hours, then minutes, then seconds. No range check is
        // done, so an out-of-range minute still sorts by its raw value.
        return if(hours == other.hours) {
            if(minutes == other.minutes) {
                seconds.compareTo(other.seconds)
            } else {
                minutes.compareTo(other.minutes)
            }
        } else {
            hours.compareTo(other.hours)
        }
    }

    /**
     * Transform the [TimeOfDay] into a date object with a clean [hours], [minutes], and [seconds]
     * values as this [TimeOfDay].
     */
    fun toDate(): Date {
        val calendar = Calendar.getInstance().apply {
            // Clearing first leaves the date fields and milliseconds unset, so only the time
            // fields are set and two equal times always give equal Dates.
            clear()
            set(Calendar.HOUR_OF_DAY, hours)
            set(Calendar.MINUTE, minutes)
            set(Calendar.SECOND, seconds)
        }
        return calendar.time
    }

    /**
     * @return the represented [TimeOfDay] as milliseconds. Cannot be unix milliseconds as there is
     * no day/date component to it.
     */
    fun toMillis() : Long {
        // Example: 1:30:15 gives 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms.
        return TimeUnit.HOURS.toMillis(hours.toLong())
                .plus(TimeUnit.MINUTES.toMillis(minutes.toLong()))
                .plus(TimeUnit.SECONDS.toMillis(seconds.toLong()))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hours)
        parcel.writeInt(minutes)
        parcel.writeInt(seconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * @return a [TimeOfDay] which represents midnight.
         */
        @JvmStatic
        fun midnight() = TimeOfDay()

        /**
         * @return a [TimeOfDay] from a [Date] by extracting its [hours], [minutes],
         * and [seconds].
         */
        @JvmStatic
        fun fromDate(date: Date) : TimeOfDay {
            // Uses the default time zone, so the same Date can give a different TimeOfDay on a
            // device in another zone.
            val calendar = Calendar.getInstance().apply {
                time = date
            }
            return TimeOfDay(
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND)
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TimeOfDay> = object : Parcelable.Creator<TimeOfDay> {
            override fun createFromParcel(parcel: Parcel): TimeOfDay {
                return TimeOfDay(parcel)
            }

            override fun newArray(size: Int): Array<TimeOfDay?> {
                return arrayOfNulls(size)
            }
        }
    }

}
