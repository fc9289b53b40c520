/*
 * Rebuilds the review-order screen from one OrderInfo snapshot. reduce sets the cart items,
 * status, total and phone number on the view state. mapItems throws away the old row list except
 * for one ready-time selector row and one tip row, which it reuses as they are, so any state they
 * carry carries over. It then adds rows in a fixed order: error, location, upsells, contact info,
 * payment cards, cart summary, fees and tax, tip, credit, total and special instructions.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.checkout.Amount;
import com.meldelia.levelup.ui.screen.checkout.AmountFormatter;
import com.meldelia.levelup.ui.screen.checkout.OrderInfo;
import com.meldelia.levelup.ui.screen.checkout.PaymentLabelFormatter;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;
import com.meldelia.levelup.ui.screen.revieworder.TipValue;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/** Updates a view state to correct all display data. */
public final class ReviewOrderMapper extends ReviewOrderReducer {
  private final OrderInfo orderInfo;
  private final List<CreditCard> creditCards;
  private final AmountFormatter moneyFormatter;
  private final PaymentLabelFormatter paymentCardFormatter;
  private final boolean showPaymentCards;

  public ReviewOrderMapper(
      OrderInfo orderInfo,
      List<CreditCard> creditCards,
      AmountFormatter moneyFormatter,
      PaymentLabelFormatter paymentCardFormatter,
      boolean showPaymentCards) {
    this.orderInfo = orderInfo;
    this.creditCards = creditCards;
    this.moneyFormatter = moneyFormatter;
    this.paymentCardFormatter = paymentCardFormatter;
    this.showPaymentCards = showPaymentCards;
  }

  @Override
  public ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
    // The base reduction runs first, and its result is what gets copied.
    ReviewOrderViewState newViewState = super.reduce(viewState);

    ReviewOrderStatus status;
    // A missing payment method takes priority over a missing phone number. When payment is
    // missing, the status is Submitting only if cards are both shown and present.
    if (orderInfo.paymentMethodMissing) {
      status =
          showPaymentCards && !creditCards.isEmpty()
              ? ReviewOrderStatus.Submitting.INSTANCE
              : ReviewOrderStatus.Submitted.INSTANCE;
    } else if (orderInfo.configuration.phoneNumberFieldEnabled
        && orderInfo.userPhone == null) {
      status = ReviewOrderStatus.Companion.contactInfoRequired();
    } else {
      status = ReviewOrderStatus.Cancelled.INSTANCE;
    }

    // The last argument is a mask of the arguments that keep their current value.
    return ReviewOrderViewState.copy(
        newViewState,
        orderInfo.cartItems,
        status,
        null,
        new Amount(orderInfo.total, moneyFormatter.format(orderInfo.total)),
        orderInfo.userPhone,
        4);
  }

  /**
   * columnMask is passed straight to AmountItem. The value is formatted once and stored with its
   * raw amount.
   */
  private ReviewOrderItem createAmountRow(int labelResId, long value, int columnMask) {
    Amount amount = new Amount(value, moneyFormatter.format(value));
    return new ReviewOrderItem.AmountItem(labelResId, amount, columnMask);
  }

  @Override
  public List<ReviewOrderItem> mapItems(List<? extends ReviewOrderItem> viewState) {
    ReviewOrderConfiguration configuration = orderInfo.configuration;

    List<ReviewOrderItem> items = new ArrayList<>();

    ReviewOrderItem readyTimeRow = null;
    ReviewOrderItem tipRow = null;

    // Only the first type-1 row and the first type-7 or type-8 row are kept. Any later duplicates
    // are dropped when the list is rebuilt.
    for (ReviewOrderItem it : viewState) {
      if (readyTimeRow == null && it.type == 1) {
        readyTimeRow = it;
      } else if (tipRow == null
          && kotlin.collections.CollectionsKt.listOf(new Integer[] {Integer.valueOf(7), Integer.valueOf(8)}).contains(it.type)) {
        tipRow = it;
      }
    }

    String errorString = configuration.intentError;

    if (errorString != null) {
      items.add(new ReviewOrderItem.ErrorItem(errorString));
    }

    // An empty location title leaves out the whole location and ready-time block.
    if (!orderInfo.locationTitle.isEmpty()) {
      List<ReviewOrderItem> locationItems = new ArrayList<>();
      // The simple ReadyTimeItem appears only when the picker is disabled and there are no
      // available times. Otherwise the two headers, the selector and the location row are added.
      if (!orderInfo.configuration.readyTimePickerEnabled && orderInfo.availableTimes.isEmpty()) {
        locationItems.add(
            new ReviewOrderItem.ReadyTimeItem(
                orderInfo.locationTitle, orderInfo.locationSubtitle, orderInfo.soonestAvailable));
      } else {
        locationItems.add(
            createHeaderRow(
                null, R.string.levelup_order_ahead_review_order_ready_time, null, 13));
        if (readyTimeRow != null) {
          locationItems.add(readyTimeRow);
        } else {
          // A new selector starts at day index 0 and time index 0.
          locationItems.add(
              new ReviewOrderItem.ReadyTimeSelectorItem(
                  0, 0, orderInfo.availableDays, orderInfo.availableTimes));
        }
        locationItems.add(
            createHeaderRow(
                null, R.string.levelup_order_ahead_review_order_pickup_location, null, 13));
        locationItems.add(
            new ReviewOrderItem.LocationItem(
                orderInfo.locationTitle, orderInfo.locationSubtitle));
      }
      items.addAll(locationItems);
    }

    ReviewOrderItem.UpsellList upsells = orderInfo.upsells;

    if (upsells != null) {
      items.add(createHeaderRow(upsells.prompt, null, null, 14));
      items.add(upsells);
    }

    // This branch only runs when userPhone is null, so the PhoneNumberItem is always created with
    // null.
    if (configuration.phoneNumberFieldEnabled && orderInfo.userPhone == null) {
      items.add(
          createHeaderRow(
              null, R.string.levelup_order_ahead_review_order_contact_info, null, 13));
      items.add(new ReviewOrderItem.PhoneNumberItem(orderInfo.userPhone));
    }

    if (showPaymentCards) {
      items.add(createPaymentCardRow());
      items.addAll(createCardRows(creditCards));

      // The divider follows the card rows only when at least one card exists.
      if (!creditCards.isEmpty()) {
        items.add(ReviewOrderItem.DividerItem.instance);
      }
    }

    if (!orderInfo.cartItems.isEmpty()) {
      // Mask 5 blanks only the title, so the resource title and the tap-to-edit subtitle stay.
      items.add(
          createHeaderRow(
              null,
              R.string.levelup_order_ahead_review_order_summary,
              R.string.levelup_order_ahead_review_order_tap_to_edit,
              5));
      items.addAll(createCartItemRows(orderInfo.cartItems));
    }

    Long deliveryFee = orderInfo.deliveryFee;

    // Delivery and service fees are shown only when present and positive. Subtotal and tax are
    // always shown, even at zero.
    if (deliveryFee != null && deliveryFee > 0) {
      items.add(
          createAmountRow(R.string.levelup_order_ahead_review_order_delivery_fee, deliveryFee, 5));
    }

    items.add(
        createAmountRow(R.string.levelup_order_ahead_review_order_subtotal, orderInfo.subTotal, 5));

    Long serviceFee = orderInfo.serviceFee;

    if (serviceFee != null && serviceFee > 0) {
      items.add(
          createAmountRow(R.string.levelup_order_ahead_review_order_service_fee, serviceFee, 5));
    }

    items.add(createAmountRow(R.string.levelup_order_ahead_review_order_tax, orderInfo.taxAmount, 5));

    // A reused tip row takes precedence. Otherwise the configured tip type picks a percent or a
    // fixed-amount row, and any other tip value adds no tip row.
    if (tipRow != null) {
      items.add(tipRow);
    } else {
      ReviewOrderItem tipItem = null;
      if (configuration.tip instanceof TipValue.Percent) {
        int percentage = ((TipValue.Percent) configuration.tip).percent;
        tipItem = new ReviewOrderItem.TipPercentItem(percentage,
                moneyFormatter.format(orderInfo.tipAmount));
      } else if (configuration.tip instanceof TipValue.Monetary) {
        tipItem = new ReviewOrderItem.TipItem(moneyFormatter.format(orderInfo.tipAmount));
      }
      if (tipItem != null) {
        items.add(tipItem);
      }
    }

    if (orderInfo.discountAmount > 0) {
      items.add(
          createAmountRow(
              R.string.levelup_order_ahead_review_order_credit, orderInfo.discountAmount, 13));
    }

    // The total row is always added, while the credit row above it appears only for a positive
    // discount.
    items.add(createAmountRow(R.string.levelup_order_ahead_review_order_total, orderInfo.total, 12));

    if (orderInfo.allowSpecialInstructions) {
      items.add(
          createHeaderRow(
              null, R.string.levelup_order_ahead_review_order_special_instructions, null, 13));
      items.add(
          new ReviewOrderItem.InstructionsItem(
              orderInfo.instructions, orderInfo.instructionsCharLimit));
    }

    return items;
  }

  /**
   * The label uses the first promoted card, or null when there is none, along with flags for a
   * positive discount and a non-empty card list.
   */
  private ReviewOrderItem.HeaderItem createPaymentCardRow() {
    CreditCard preferred = null;
    for (CreditCard it : creditCards) {
      if (it.isPromoted()) {
        preferred = it;
        break;
      }
    }

    return new ReviewOrderItem.HeaderItem(
        null,
        R.string.levelup_order_ahead_review_order_payment_card,
        paymentCardFormatter.formatCardLabel(
            preferred, orderInfo.discountAmount > 0, !creditCards.isEmpty()),
        null,
        18,
        8);
  }

  /**
   * Removes duplicate cards by equals and keeps them in first-seen order. A promoted duplicate
   * replaces the earlier entry and moves to the end. Non-promoted duplicates are dropped. For [A,
   * B, A′] with A′ equal to A and promoted, the result is [B, A′].
   */
  private static List<ReviewOrderItem> createCardRows(List<CreditCard> viewState) {
    List<CreditCard> cards = new ArrayList<>();

    for (CreditCard it : viewState) {
      int index = indexOfCard(cards, it);

      if (index == -1) {
        cards.add(it);
      } else if (it.isPromoted()) {
        cards.remove(index);
        cards.add(it);
      }
    }

    List<ReviewOrderItem> rows = new ArrayList<>(cards.size());

    for (CreditCard it : cards) {
      rows.add(new ReviewOrderItem.PaymentCardItem(it));
    }

    return rows;
  }

  /**
   * Does a linear search with null-safe equality, so building the card rows takes quadratic time
   * in the number of cards.
   */
  private static int indexOfCard(List<CreditCard> viewState, CreditCard cand) {
    for (int i = 0, size = viewState.size(); i < size; i++) {
      CreditCard needle = viewState.get(i);

      if (Intrinsics.areEqual(cand, needle)) {
        return i;
      }
    }

    return -1;
  }

  /** Each set bit of {@code defaultMask} replaces the matching argument with null. */
  private static ReviewOrderItem.HeaderItem createHeaderRow(
      String title,
      Integer titleResId,
      Integer subTitle,
      int defaultMask) {
    // Bit 1 clears the title, bit 2 clears the resource title and bit 8 clears the subtitle, while
    // bit 4 has no effect. For example, 13 keeps only the resource title and 14 keeps only the
    // plain title.
    return createHeaderRow(
        (defaultMask & 1) != 0 ? null : title,
        (defaultMask & 2) != 0 ? null : titleResId,
        (defaultMask & 8) != 0 ? null : subTitle);
  }

  private static ReviewOrderItem.HeaderItem createHeaderRow(
      String title, Integer titleResId, Integer subTitle) {
    return new ReviewOrderItem.HeaderItem(title, titleResId, null, subTitle, 0, 16);
  }

  private List<ReviewOrderItem> createCartItemRows(List<OrderAheadCartItem> adapter) {
    // collectionSizeOrDefault gives the list's size as the starting capacity and falls back to 10
    // for non-collections.
    List<ReviewOrderItem> viewState = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(adapter, 10));

    for (OrderAheadCartItem it : adapter) {
      viewState.add(
          new ReviewOrderItem.CartItem(
              it.getName(),
              new Amount(it.getAmount().getAmount(), moneyFormatter.format(it.getAmount().getAmount())),
              it.getId(),
              it.getDescription()));
    }

    return viewState;
  }
}
