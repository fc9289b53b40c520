/*
 * Matches rows with type code 1, the ready-time selector rows that ReadyTimesReducer casts and
 * rewrites with a new list of times.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

final class ReadyTimeItemPredicate implements Function1<ReviewOrderItem, Boolean> {
  public static final ReadyTimeItemPredicate INSTANCE = new ReadyTimeItemPredicate();

  @Override
  public Boolean invoke(ReviewOrderItem reviewOrderItem) {
    return reviewOrderItem.type == 1;
  }
}
