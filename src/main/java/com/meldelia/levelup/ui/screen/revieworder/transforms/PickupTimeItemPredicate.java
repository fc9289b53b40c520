/*
 * Matches rows whose type code is 1. PickupTimeReducer casts these rows to ReadyTimeSelectorItem,
 * so they must have that class.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

final class PickupTimeItemPredicate implements Function1<ReviewOrderItem, Boolean> {
  public static final PickupTimeItemPredicate INSTANCE = new PickupTimeItemPredicate();

  @Override
  public Boolean invoke(ReviewOrderItem item) {
    return item.type == 1;
  }
}
