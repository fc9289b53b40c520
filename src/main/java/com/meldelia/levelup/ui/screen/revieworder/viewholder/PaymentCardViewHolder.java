/*
 * Shows one payment card as a selectable row with three parts: an icon for the card network, a
 * label built from the last four digits or the description plus an optional nickname, and a radio
 * button that is checked when the card is promoted. The constructor looks up the three views once,
 * and bind fills them for each item and installs a CardClickListener that reports taps. For the
 * checked card only, bind also compares the expiration month and year with the current date to
 * choose the expired or the normal text color.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import java.util.Calendar;

/**
 * {@link ItemViewHolder} for an individual payment card displayed in the "Review Order" screen.
 * Displays card icon and number.
 */
public final class PaymentCardViewHolder extends ItemViewHolder<ReviewOrderItem.PaymentCardItem, ReviewOrderEvent> {

    /**
     * The image view that draws the card icon.
     */
    @NonNull
    private final ImageView cardIconView;

    /**
     * The {@link TextView} for the name of the card and the last 4 digits.
     */
    @NonNull
    private final TextView accountView;

    /**
     * The {@link RadioButton} that serves as the visual indicator for payment selection.
     */
    @NonNull
    private final RadioButton radioButton;

    /**
     * Constructor.
     *
     * @param viewGroup The parent {@link RecyclerView} this {@link RecyclerView.ViewHolder} is
     * contained within.
     * @param eventSender The {@link Function1} which dispatches events
     */
    public PaymentCardViewHolder(@NonNull final ViewGroup viewGroup, final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        // The views are resolved once here, so bind only writes to them; each requireView result
        // is null-checked and cast to the widget type it is expected to be.
        super(viewGroup, R.layout.levelup_order_ahead_review_order_payment_card_detail_item, eventSender);

        View view = LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_review_order_payment_card_detail_card_icon);
        Intrinsics.checkExpressionValueIsNotNull(view,
            "LayoutUtil.getRequiredVi\u2026rd_detail_card_icon\n    )");
        cardIconView = (ImageView) view;
        view = LayoutUtil.requireView(itemView, R.id.levelup_order_ahead_review_order_payment_card_detail_account);
        Intrinsics.checkExpressionValueIsNotNull(view,
            "LayoutUtil.getRequiredVi\u2026card_detail_account\n    )");
        accountView = (TextView) view;
        view = LayoutUtil.requireView(
                itemView,
                R.id.levelup_order_ahead_review_order_payment_card_detail_option_radio_button
        );
        Intrinsics.checkExpressionValueIsNotNull(view,
            "LayoutUtil.getRequiredVi\u2026ption_radio_button\n\n    )");
        radioButton = (RadioButton) view;
    }

    @Override
    public void bind(@NonNull ReviewOrderItem.PaymentCardItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        ImageView cardIcon = cardIconView;
        CreditCard card = item.paymentCard;
        Intrinsics.checkParameterIsNotNull(card, "card");
        String type = card.getType();
        // The blank icon stays for a null type or for any type other than the four names matched
        // below.
        int resid = R.drawable.levelup_credit_card_blank;
        if (type != null) {
            // This is a switch on a string's hash: each case value is compared with
            // type.hashCode() and then confirmed with equals, so a different string with the same
            // hash keeps the blank icon.
            switch (type.hashCode()) {
                case -298759312:
                    if (type.equals("American Express")) {
                        resid = R.drawable.levelup_credit_card_amex;
                        break;
                    }
                    break;
                case -46205774:
                    if (type.equals("MasterCard")) {
                        resid = R.drawable.levelup_credit_card_mastercard;
                        break;
                    }
                    break;
                case 2666593:
                    if (type.equals("Visa")) {
                        resid = R.drawable.levelup_credit_card_visa;
                        break;
                    }
                    break;
                case 337828873:
                    if (type.equals("Discover")) {
                        resid = R.drawable.levelup_credit_card_discover;
                        break;
                    }
                    break;
            }
        }
        cardIcon.setImageResource(resid);
        TextView accountText = this.accountView;
        CreditCard card1 = item.paymentCard;
        Intrinsics.checkParameterIsNotNull(card1, "card");
        String nickname = card1.getNickname();
        String nicknameSuffix;
        // A nickname of Work gives the suffix " (Work)", and no nickname gives an empty suffix.
        if (nickname == null || (nicknameSuffix = " (" + nickname + ")") == null) {
            nicknameSuffix = "";
        }
        String last4 = card1.getLast4();
        String description;
        // When last4 is present, the format string wraps it; when it is absent, the card's
        // description is used instead, passed through String.valueOf.
        if (last4 == null || (description = this.itemView.getContext().getResources().getString(R.string.levelup_multicard_item_label_last_4_format, new Object[]{last4})) == null) {
            description = String.valueOf(card1.getDescription());
        }
        // Both parts go into the description item format, with the description first and the
        // nickname suffix second.
        accountText.setText(this.itemView.getContext().getResources().getString(R.string.levelup_multicard_item_label_description_item_format, new Object[]{description, nicknameSuffix}));

        // The checked state mirrors isPromoted, matching CardClickListener, which sends no event
        // for a promoted card.
        radioButton.setChecked(item.paymentCard.isPromoted());
        // A new listener on each bind captures the current item, and setOnClickListener replaces
        // the one set by an earlier bind.
        this.itemView.setOnClickListener(new CardClickListener(this, item));
        // Expiration is checked only for the checked row; every other row goes straight to the
        // normal color below.
        if (radioButton.isChecked()) {
            CreditCard card2 = item.paymentCard;
            Intrinsics.checkParameterIsNotNull(card2, "card");
            Calendar calendar = Calendar.getInstance();
            String expirationYear = card2.getExpirationYear();
            // The year and month must be numeric strings, or Integer.parseInt throws
            // NumberFormatException; a null field counts as not passed.
            boolean yearReached = expirationYear != null && Integer.parseInt(expirationYear) <= calendar.get(Calendar.YEAR);
            boolean yearPassed = expirationYear != null && Integer.parseInt(expirationYear) < calendar.get(Calendar.YEAR);
            String expirationMonth = card2.getExpirationMonth();
            boolean monthPassed = expirationMonth != null && Integer.parseInt(expirationMonth) < calendar.get(
                    Calendar.MONTH) + 1;
            // The card counts as expired when its year is before the current one, or when its year
            // is not after the current one and its month is less than Calendar.MONTH plus one.
            // Calendar.MONTH runs from 0 for January.
            if (yearPassed || (monthPassed && yearReached)) {
                // For example, a card expiring in month 2 of the current year, read while
                // calendar.get(Calendar.MONTH) returns 2, gives 2 < 3 with the year reached, so it
                // counts as expired. The same card with next year's expiration does not.
                int resid2 = ContextCompat.getColor(PaymentCardViewHolder.this.itemView.getContext(),
                        R.color.levelup_review_order_payment_card_expired);
                this.accountView.setTextColor(resid2);
                radioButton.setHighlightColor(resid2);
                // Returning here skips the normal-color line below, which would otherwise
                // overwrite the expired color.
                return;
            }
        }
        // This line is reached for unchecked rows and for unexpired cards. Setting the color on
        // every bind keeps a holder that was earlier bound to an expired card from keeping that
        // color.
        this.accountView.setTextColor(ContextCompat.getColor(PaymentCardViewHolder.this.itemView.getContext(), R.color.levelup_order_ahead_content_text));
    }

    /**
     * Gives {@link CardClickListener} access to the event sender of the given holder.
     */
    public static final Function1<? super ReviewOrderEvent, Unit> getEventSender(PaymentCardViewHolder holder) {
        return holder.eventSender;
    }

}
