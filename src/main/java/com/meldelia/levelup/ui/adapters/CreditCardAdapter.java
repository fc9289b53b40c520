/*
 * Shows credit cards as RecyclerView rows and reports row selection and delete requests to a
 * CardEventsListener. onCreateViewHolder builds a CreditCardViewHolder that looks up its child
 * views once and records the labels' starting text colors. onBindViewHolder then fills the icon
 * and the last-four, nickname, expiration and promoted labels from the card at that position.
 * Because holders are reused across positions, each bind also resets the swipe offset, hides the
 * delete button and attaches fresh touch and click listeners that carry the current card. A
 * swipe-open shifts the card left to reveal the delete button, whose click forwards the bound card
 * as a delete request. isExpired and expiresSoon compare card dates with the device clock to
 * choose the expiration wording and the warning color.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.widget.swipe.SwipeTouchListener;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps the caller's list itself, not a copy; the count and each bind read it on every call, so
 * edits to that list show only after the usual RecyclerView notify calls.
 */
public final class CreditCardAdapter extends RecyclerView.Adapter {
  private final List<CreditCard> cards;
  private final CardEventsListener eventsListener;

  public CreditCardAdapter(List<CreditCard> cards, CardEventsListener cardEventsListener) {
    super();

    // Both constructor arguments are required; a null one throws here, before the adapter can be
    // used.
    Intrinsics.checkParameterIsNotNull(cards, "cards");
    Intrinsics.checkParameterIsNotNull(cardEventsListener, "cardEventsListener");

    this.cards = cards;
    this.eventsListener = cardEventsListener;
  }

  @Override
  public final int getItemCount() {
    return this.cards.size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");

    // Inflates against the parent with attachToRoot false, so the parent's layout params apply but
    // RecyclerView attaches the row itself.
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    int resId = R.layout.levelup_fragment_multicard_detail_item;
    View view = inflater.inflate(resId, viewGroup, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    // Every holder shares the adapter's one listener; the card it acts on is supplied later, at
    // bind time.
    return new CreditCardViewHolder(view, this.eventsListener);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    // A null holder passes through the cast unchanged, so the check below is what rejects it; a
    // holder not made by onCreateViewHolder fails the cast.
    CreditCardViewHolder creditCardViewHolder = (CreditCardViewHolder) viewHolder;
    Intrinsics.checkParameterIsNotNull(creditCardViewHolder, "viewHolder");

    // The check throws if the list holds null at this position.
    CreditCard creditCard = this.cards.get(i);
    Intrinsics.checkParameterIsNotNull(creditCard, "card");

    ImageView iconView = creditCardViewHolder.cardIcon;
    Intrinsics.checkParameterIsNotNull(creditCard, "card");
    // Picks the brand icon; unknown or missing card types get the blank card.
    int drawableId;
    String cardType = creditCard.getType();
    if (cardType != null) {
      // The switch narrows by hashCode and equals confirms the exact name. If the hash matches but
      // the text differs, control falls into the next case's equals check and then to the blank
      // icon. Names are case-sensitive, so "visa" also gets the blank icon.
      switch (cardType.hashCode()) {
        case 337828873:
          if (cardType.equals("Discover")) {
            drawableId = R.drawable.levelup_credit_card_discover;
            break;
          }
        case -46205774:
          if (cardType.equals("MasterCard")) {
            drawableId = R.drawable.levelup_credit_card_mastercard;
            break;
          }

          drawableId = R.drawable.levelup_credit_card_blank;
          break;
        case 2666593:
          if (cardType.equals("Visa")) {
            drawableId = R.drawable.levelup_credit_card_visa;
            break;
          }
        case -298759312:
          if (cardType.equals("American Express")) {
            drawableId = R.drawable.levelup_credit_card_amex;
            break;
          }

          drawableId = R.drawable.levelup_credit_card_blank;
          break;
        default:
          drawableId = R.drawable.levelup_credit_card_blank;
          break;
      }
    } else {
      drawableId = R.drawable.levelup_credit_card_blank;
    }

    iconView.setImageResource(drawableId);

    TextView accountLabel = creditCardViewHolder.accountLabel;
    Intrinsics.checkParameterIsNotNull(creditCard, "card");
    String str;
    // When last4 is present it is passed as the format argument. A null last4 sets null text,
    // which clears whatever the recycled row showed before.
    if (creditCard.getLast4() != null) {
      str = creditCard.getLast4();
      View itemView = creditCardViewHolder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      str = itemView.getResources().getString(
          R.string.levelup_multicard_item_label_last_4_format, str);

    } else {
      str = null;
    }
    accountLabel.setText(str);

    TextView nicknameLabel = creditCardViewHolder.nicknameLabel;
    Intrinsics.checkParameterIsNotNull(creditCard, "card");
    // Same pattern as the account label: formatted when present, cleared when null.
    if (creditCard.getNickname() != null) {
      str = creditCard.getNickname();
      View itemView = creditCardViewHolder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      str = itemView.getResources().getString(
          R.string.levelup_multicard_item_label_nickname_format, str);

    } else {
      str = null;
    }
    nicknameLabel.setText(str);

    TextView expirationLabel = creditCardViewHolder.expirationLabel;
    Intrinsics.checkParameterIsNotNull(creditCard, "card");
    // Both month and year must be non-null, or the label is cleared; the status helpers are only
    // consulted for complete dates here.
    if (creditCard.getExpirationMonth() != null && creditCard.getExpirationYear() != null) {
      View itemView = creditCardViewHolder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      Resources resources = itemView.getResources();

      String stringId;
      // Order picks the word: expires soon first, then expired, otherwise the plain expires word.
      if (CreditCardAdapter.CreditCardViewHolder.expiresSoon(creditCard)) {
        stringId = resources.getString(
            R.string.levelup_multicard_item_label_expires_soon);
      } else if (CreditCardAdapter.CreditCardViewHolder.isExpired(creditCard)) {
        stringId = resources.getString(
            R.string.levelup_multicard_item_label_expired);
      } else {
        stringId = resources.getString(
            R.string.levelup_multicard_item_label_expires);
      }

      // The chosen status word fills the first format argument, followed by the card's month and
      // year strings as stored.
      str = resources.getString(
          R.string.levelup_multicard_item_label_expiration_date_format, stringId, creditCard.getExpirationMonth(), creditCard.getExpirationYear());

    } else {
      str = null;
    }
    expirationLabel.setText(str);

    TextView promotedLabel = creditCardViewHolder.promotedLabel;
    // Non-promoted cards get null text, so a reused row drops an earlier promoted label.
    if (creditCard.isPromoted()) {
      View itemView = creditCardViewHolder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      str = itemView.getResources().getString(
          R.string.levelup_multicard_item_label_promoted);

    } else {
      str = null;
    }
    promotedLabel.setText(str);

    // Only promoted cards that are expired or expiring soon get the warning color. Other cards get
    // the labels' original colors back, so a recycled row never keeps it.
    if (creditCard.isPromoted() && (CreditCardAdapter.CreditCardViewHolder.isExpired(creditCard)
        || CreditCardAdapter.CreditCardViewHolder.expiresSoon(creditCard))) {
      View itemView = creditCardViewHolder.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
      int colorId = R.color.levelup_review_order_payment_card_expired;
      int expiredColor = ContextCompat.getColor(itemView.getContext(), colorId);

      creditCardViewHolder.expirationLabel.setTextColor(expiredColor);
      creditCardViewHolder.promotedLabel.setTextColor(expiredColor);
    } else {
      creditCardViewHolder.expirationLabel.setTextColor(creditCardViewHolder.defaultExpirationColors);
      creditCardViewHolder.promotedLabel.setTextColor(creditCardViewHolder.defaultPromotedColors);
    }

    // A new listener per bind captures this card, so a delete tap reports the card currently shown
    // in the row.
    creditCardViewHolder.deleteButton.setOnClickListener(
        new CreditCardAdapter.CreditCardViewHolder.DeleteClickListener(creditCardViewHolder,
            creditCard));
    // Rows are reused, so the swipe state is reset here; otherwise a row left swiped open would
    // appear open, with its delete button showing, for a different card.
    creditCardViewHolder.cardView.setTranslationX(0.0F);
    creditCardViewHolder.deleteButton.setVisibility(View.GONE);

    View itemView = creditCardViewHolder.itemView;
    Context context = creditCardViewHolder.itemView.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
    // The touch listener gets the holder's swipe callbacks plus this card, which those callbacks
    // receive on selection or swipe.
    itemView.setOnTouchListener(
        new SwipeTouchListener(context, creditCardViewHolder.swipeListener, creditCard));
  }

  /**
   * Holds the looked-up child views and the listener for one row; its fields have package access,
   * so the adapter's bind code writes into them directly.
   */
  public static final class CreditCardViewHolder extends RecyclerView.ViewHolder {
    final TextView accountLabel;
    final View cardView;
    final ImageView cardIcon;
    final View deleteButton;
    final TextView expirationLabel;
    final CardEventsListener listener;
    final TextView nicknameLabel;
    final TextView promotedLabel;
    /**
     * Read from the layout when the holder is built, before any bind can tint the labels; binding
     * restores them for cards that need no warning color.
     */
    final ColorStateList defaultExpirationColors;
    final ColorStateList defaultPromotedColors;
    /**
     * Built once per holder; its callbacks move and reveal this holder's own views, while a
     * selection is passed on to the adapter's listener.
     */
    SwipeTouchListener.SwipeListener swipeListener;

    public CreditCardViewHolder(View view, CardEventsListener cardEventsListener) {
      super(view);

      Intrinsics.checkParameterIsNotNull(view, "itemView");
      Intrinsics.checkParameterIsNotNull(cardEventsListener, "cardEventsListener");

      this.listener = cardEventsListener;
      // Each child is looked up by id, and the check after each lookup throws if the result is
      // null.
      this.cardView = LayoutUtil.requireView(view,
          R.id.levelup_fragment_payment_method_detail_card);
      Intrinsics.checkExpressionValueIsNotNull(this.cardView, "LayoutUtil.getRequiredVi\u2026hod_detail_card\n        )");
      this.cardIcon = ((ImageView) LayoutUtil.requireView(view,
          R.id.levelup_fragment_payment_method_detail_card_icon));
      Intrinsics.checkExpressionValueIsNotNull(this.cardIcon, "LayoutUtil.getRequiredVi\u2026etail_card_icon\n        )");
      this.deleteButton = LayoutUtil.requireView(view,
          R.id.levelup_fragment_payment_method_detail_card_delete_button);
      Intrinsics.checkExpressionValueIsNotNull(this.deleteButton, "LayoutUtil.getRequiredVi\u2026d_delete_button\n        )");
      this.accountLabel = ((TextView) LayoutUtil.requireView(view,
          R.id.levelup_fragment_payment_method_detail_account));
      Intrinsics.checkExpressionValueIsNotNull(this.accountLabel, "LayoutUtil.getRequiredVi\u2026_detail_account\n        )");
      this.expirationLabel = ((TextView) LayoutUtil.requireView(view,
          R.id.levelup_fragment_payment_method_detail_expiration));
      Intrinsics.checkExpressionValueIsNotNull(this.expirationLabel, "LayoutUtil.getRequiredVi\u2026tail_expiration\n        )");
      this.nicknameLabel = ((TextView) LayoutUtil.requireView(view,
          R.id.levelup_fragment_payment_method_detail_nickname));
      Intrinsics.checkExpressionValueIsNotNull(this.nicknameLabel, "LayoutUtil.getRequiredVi\u2026detail_nickname\n        )");
      this.promotedLabel = ((TextView) LayoutUtil.requireView(view,
          R.id.levelup_fragment_payment_method_detail_promoted));
      Intrinsics.checkExpressionValueIsNotNull(this.promotedLabel, "LayoutUtil.getRequiredVi\u2026detail_promoted\n        )");
      this.defaultExpirationColors = this.expirationLabel.getTextColors();
      this.defaultPromotedColors = this.promotedLabel.getTextColors();

      this.swipeListener = new SwipeTouchListener.SwipeListener() {
        @Override
        public final void onCardSelected(CreditCard creditCard) {
          Intrinsics.checkParameterIsNotNull(creditCard, "card");
          CreditCardAdapter.CreditCardViewHolder.this.listener.onCardSelected(creditCard);
        }

        @Override
        public final void onSwipeOpened(CreditCard creditCard) {
          Intrinsics.checkParameterIsNotNull(creditCard, "card");

          // Moves the card left by the delete button's width dimension and then shows the button;
          // onSwipeClosed puts the card back at x 0 and hides the button again.
          CreditCardViewHolder.this.cardView.setTranslationX(
              -itemView.getResources().getDimension(
                  R.dimen.levelup_multicard_card_item_delete_button_width));
          CreditCardViewHolder.this.deleteButton.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onSwipeClosed(CreditCard creditCard) {
          Intrinsics.checkParameterIsNotNull(creditCard, "card");
          CreditCardViewHolder.this.cardView.setX(0.0F);
          CreditCardViewHolder.this.deleteButton.setVisibility(View.GONE);
        }
      };
    }

    /**
     * Month and year are parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. Calendar.MONTH counts from 0 (January is 0), so one is added before
     * comparing with the card month. A card is expired when its year has passed, or when its year
     * is the current one and its month has passed.
     */
    static boolean isExpired(CreditCard creditCard) {
      Intrinsics.checkParameterIsNotNull(creditCard, "card");

      Calendar calendar = Calendar.getInstance();
      String expirationYear = creditCard.getExpirationYear();
      String expirationMonth;

      // A null year or month makes its flag false rather than throwing, so a card with a missing
      // date part is never reported expired.
      boolean yearPassed = expirationYear != null && Integer.parseInt(expirationYear) < calendar.get(Calendar.YEAR);
      boolean yearExpired = expirationYear != null && Integer.parseInt(expirationYear) <= calendar.get(Calendar.YEAR);
      expirationMonth = creditCard.getExpirationMonth();

      boolean monthExpired = expirationMonth != null && Integer.parseInt(expirationMonth) < calendar.get(Calendar.MONTH) + 1;

      // Example: in June the current month value is 6, so card month 05 of the current year gives
      // 5 < 6 with year <= current, which is expired. Card 05 of a later year has neither flag and
      // is not expired.
      return yearPassed || (monthExpired && yearExpired);
    }

    /**
     * True when the parsed month minus the zero-based current month is 1 and the year is the
     * current year. For example, card month 4 in March gives 4 - 2 = 2, so it is not soon, while card
     * month 3 in March gives 3 - 2 = 1, so it is soon.
     */
    static boolean expiresSoon(CreditCard creditCard) {
      Intrinsics.checkParameterIsNotNull(creditCard, "card");

      Calendar calendar = Calendar.getInstance();
      String expirationYear = creditCard.getExpirationYear();
      String expirationMonth;

      // A null year or month yields false, so a card without a full date is never reported as
      // expiring soon.
      boolean isCurrentYear = expirationYear != null && Integer.parseInt(expirationYear) == calendar.get(Calendar.YEAR);

      expirationMonth = creditCard.getExpirationMonth();

      boolean monthExpired = expirationMonth != null && Integer.parseInt(expirationMonth) - Calendar.getInstance().get(Calendar.MONTH) == 1;

      return monthExpired && isCurrentYear;
    }

    /**
     * Holds the holder and the card that was bound when this listener was set.
     */
    private static final class DeleteClickListener implements View.OnClickListener {
      private final CreditCardViewHolder viewHolder;
      private final CreditCard card;

      DeleteClickListener(CreditCardViewHolder viewHolder, CreditCard card) {
        this.viewHolder = viewHolder;
        this.card = card;
      }

      @Override
      public final void onClick(View v) {
        // Only reports the request; the adapter's list is not changed here.
        this.viewHolder.listener.onCardDeleteRequested(this.card);
      }
    }
  }

  /**
   * Callbacks to the screen hosting the list: a row selection arrives through the swipe listener,
   * a delete request through the delete button.
   */
  public interface CardEventsListener {
    void onCardSelected(CreditCard creditCard);
    void onCardDeleteRequested(CreditCard creditCard);
  }

}
