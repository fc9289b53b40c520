/*
 * Fills one credit card row: it shows the card description, picks a brand icon that is full-color
 * when the card is promoted and gray otherwise, checks the radio button for the promoted card, and
 * writes an "MM/yy" expiration only for the four recognized brands when both month and year are
 * present. ParcelableListAdapter supplies the items and calls bindView with each one.
 */
package com.meldelia.levelup.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adapter that populates the credit cards list.
 */
public final class CreditCardListAdapter extends ParcelableListAdapter<CreditCard> {

    @Override
    protected final void bindView(final View view, final CreditCard creditCard) {
        // A null card returns before any view is touched, so the row keeps whatever a recycled
        // view last showed.
        if (null == creditCard) {
            return;
        }

        ((TextView) LayoutUtil.requireView(view,
                R.id.levelup_credit_card_number)).setText(creditCard.getDescription());

        // This one flag drives both the icon color here and the radio button check below.
        boolean isPromoted = creditCard.isPromoted();
        int imageId = 0;
        switch (creditCard.getType()) {
            case "American Express":
                imageId =
                        isPromoted ? R.drawable.levelup_credit_card_amex
                                : R.drawable.levelup_credit_card_amex_gray;
                break;
            case "Discover":
                imageId =
                        isPromoted ? R.drawable.levelup_credit_card_discover
                                : R.drawable.levelup_credit_card_discover_gray;
                break;
            case "MasterCard":
                imageId =
                        isPromoted ? R.drawable.levelup_credit_card_mastercard
                                : R.drawable.levelup_credit_card_mastercard_gray;
                break;
            case "Visa":
                imageId =
                        isPromoted ? R.drawable.levelup_credit_card_visa
                                : R.drawable.levelup_credit_card_visa_gray;
                break;
            // Any other type string, including one that differs only in letter case, gets the
            // blank icon whether or not the card is promoted.
            default:
                imageId = R.drawable.levelup_credit_card_blank;
                break;
        }
        ((ImageView) LayoutUtil.requireView(view, R.id.levelup_credit_card_image))
                .setImageResource(imageId);
        ((ImageView) LayoutUtil.requireView(view, R.id.levelup_credit_card_image)).setTag(imageId);

        ((RadioButton) LayoutUtil.requireView(view, R.id.levelup_credit_card_selected))
                .setChecked(creditCard.isPromoted());

        ((TextView) LayoutUtil.requireView(view,
                R.id.levelup_credit_card_expiration)).setText(null);

        // Without both month and year, the expiration text stays blank.
        if (null == creditCard.getExpirationMonth() || null == creditCard.getExpirationYear()) {
            return;
        }

        // These are the same four type strings as the switch; for any other type the expiration
        // stays cleared.
        final boolean isSupported =
                "American Express".equals(creditCard.getType())
                        || "Discover".equals(creditCard.getType())
                        || "MasterCard".equals(creditCard.getType())
                        || "Visa".equals(creditCard.getType());
        if (isSupported) {
            String format = "MM/yy";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);

            Calendar calendar = Calendar.getInstance();
            // The day is set to 1 before the month, so running on the 31st and then setting a
            // 30-day month does not roll the date into the following month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, Integer.parseInt(creditCard.getExpirationYear()));
            // Calendar months are zero-based, so month "3" becomes index 2 and prints back as
            // "03". The "yy" pattern keeps only the year's last two digits, and a non-numeric
            // month or year makes parseInt throw.
            calendar.set(Calendar.MONTH, Integer.parseInt(creditCard.getExpirationMonth()) - 1);

            ((TextView) LayoutUtil.requireView(view,
                    R.id.levelup_credit_card_expiration)).setText(view.getResources().getString(
                    R.string.levelup_cc_edit_expiration_date_format,
                    dateFormat.format(calendar.getTime())));
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.levelup_list_item_credit_card;
    }
}
