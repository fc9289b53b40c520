/*
 * Records a chosen pickup time on the ready-time selector row. replaceWhere finds type-1 rows with
 * PickupTimeItemPredicate, and PickupTimeRowMapper copies each one with a new selected time index.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

import java.util.Date;
import java.util.List;

public final class PickupTimeReducer extends ReviewOrderReducer {

  final Date pickupTime;

  public PickupTimeReducer(Date pickupTime) {
    this.pickupTime = pickupTime;
  }

  @Override
  public List<ReviewOrderItem> mapItems(List<? extends ReviewOrderItem> items) {
    return replaceWhere(items, PickupTimeItemPredicate.INSTANCE, new PickupTimeRowMapper());
  }

  private class PickupTimeRowMapper implements Function1<ReviewOrderItem, ReviewOrderItem> {

    @Override
    public ReviewOrderItem invoke(ReviewOrderItem reviewOrderItem) {
      ReviewOrderItem.ReadyTimeSelectorItem readyTimePicker =
          (ReviewOrderItem.ReadyTimeSelectorItem) reviewOrderItem;
      List<Date> availableTimes = readyTimePicker.readyTimes;
      // Mask 13 leaves only the second argument's bit clear, so just the time index changes.
      // indexOf uses Date.equals, so the match must be exact to the millisecond. For times [10:00,
      // 10:15, 10:30] and a pickup time of 10:15 the index is 1. A time not in the list gives -1.
      return ReviewOrderItem.ReadyTimeSelectorItem.copy(
          readyTimePicker, 0, availableTimes.indexOf(pickupTime), null, null, 13);
    }
  }
}
