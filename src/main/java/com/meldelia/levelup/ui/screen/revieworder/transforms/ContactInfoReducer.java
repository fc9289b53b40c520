/*
 * Puts the stored phone number into both the row list and the view state. mapItems uses
 * replaceWhere to find PhoneNumberItem rows with ContactInfoPredicate, and ContactInfoRowFactory
 * rebuilds each one. reduce applies the base reduction first and then copies the number into the
 * view state.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ContactInfoReducer extends ReviewOrderReducer {

  final String phoneNumber;

  public ContactInfoReducer(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  @Override
  public ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
    // Mask 15 sets the bits for the first four arguments, so those fields keep their values and
    // only the phone number changes.
    return ReviewOrderViewState.copy(super.reduce(viewState), null, null, null, null, phoneNumber, 15);
  }

  @Override
  public List<ReviewOrderItem> mapItems(List<? extends ReviewOrderItem> items) {
    return replaceWhere(items, ContactInfoPredicate.INSTANCE, new ContactInfoRowFactory());
  }

  private class ContactInfoRowFactory implements Function1<ReviewOrderItem, ReviewOrderItem> {

    @Override
    public ReviewOrderItem invoke(ReviewOrderItem reviewOrderItem) {
      // The matched row is ignored, and every match becomes a new PhoneNumberItem built from the
      // outer phoneNumber.
      return ReviewOrderItem.PhoneNumberItem.of(phoneNumber);
    }
  }
}
