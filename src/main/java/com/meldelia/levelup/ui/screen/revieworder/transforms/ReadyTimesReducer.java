/*
 * Loads a new list of ready times for one day into the ready-time selector row. replaceWhere finds
 * type-1 rows with ReadyTimeItemPredicate, and ReadyTimesRowMapper copies each one with the new
 * times. It also points the day index at the available day that has the same day of year as the
 * first new time.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class ReadyTimesReducer extends ReviewOrderReducer {

  final List<Date> readyDayTimes;

  public ReadyTimesReducer(List<? extends Date> readyDayTimes) {
    this.readyDayTimes = (List<Date>) readyDayTimes;
  }

  @Override
  public List<ReviewOrderItem> mapItems(List<? extends ReviewOrderItem> items) {
    return replaceWhere(items, ReadyTimeItemPredicate.INSTANCE, new ReadyTimesRowMapper());
  }

  /**
   * Uses the default time zone and compares only the day of year, so the same calendar day in
   * different years gives the same value.
   */
  static int dayOfYear(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar.get(Calendar.DAY_OF_YEAR);
  }

  private class ReadyTimesRowMapper implements Function1<ReviewOrderItem, ReviewOrderItem> {

    @Override
    public ReviewOrderItem invoke(ReviewOrderItem reviewOrderItem) {
      ReviewOrderItem.ReadyTimeSelectorItem readyTimePicker =
          (ReviewOrderItem.ReadyTimeSelectorItem) reviewOrderItem;

      List<Date> availableDays = readyTimePicker.readyDays;
      int newDayIndex = readyTimePicker.readyDayIndex;

      // When the new list is empty, the current day index is kept.
      if (!readyDayTimes.isEmpty()) {
        // Index of the first available day on the same day of year as the ready times, or -1.
        Iterator<Date> iterator = availableDays.iterator();
        newDayIndex = 0;
        while (true) {
          if (!iterator.hasNext()) {
            newDayIndex = -1;
            break;
          }
          // The first ready time is the reference for every comparison. For available days [Mon,
          // Tue, Wed] and ready times on Tue, the loop stops with newDayIndex 1. With no match it
          // ends at -1.
          if (dayOfYear(iterator.next()) == dayOfYear(kotlin.collections.CollectionsKt.first(readyDayTimes))) {
            break;
          }
          newDayIndex++;
        }
      }

      // Mask 4 keeps only the third argument. The day index is set, the time index goes back to 0
      // and the times list is replaced.
      return ReviewOrderItem.ReadyTimeSelectorItem.copy(readyTimePicker, newDayIndex, 0, null, readyDayTimes, 4);
    }
  }
}
