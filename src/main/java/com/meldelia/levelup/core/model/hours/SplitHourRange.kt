/*
 * Holds the two ranges produced when splitting one range across days.
 */
package com.meldelia.levelup.core.model.hours

data class SplitHourRange(val rangeForFirstDay: HourRange, val rangeForSecondDay: HourRange)
