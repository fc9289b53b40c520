package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

/**
 * Picks out contact-info rows, which use the PhoneNumberItem type, for ContactInfoReducer.
 */
final class ContactInfoPredicate implements Function1<ReviewOrderItem, Boolean> {
  public static final ContactInfoPredicate INSTANCE = new ContactInfoPredicate();

  @Override
  public Boolean invoke(ReviewOrderItem reviewOrderItem) {
    return reviewOrderItem instanceof ReviewOrderItem.PhoneNumberItem;
  }
}
