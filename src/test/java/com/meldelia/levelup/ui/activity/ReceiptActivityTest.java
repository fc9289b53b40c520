/*
 * Checks that the receipt of a completed order, opened for that order's UUID, shows the order's
 * total once it is laid out.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The receipt, opened from a row of the transaction history.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptActivityTest extends StubServerTest {

    @Test
    public void receiptShowsOrderTotal() {
        TestAccounts.signUpAndLogIn(context, "receipt@example.com", null);
        // Garden Salad (7.95) at a location taxing 6.25%: 7.95 + 0.50.
        final String uuid = TestOrders.placeCompletedOrder(context, 1002);

        final ReceiptActivity receipt = TestNavigation.openReceipt(context, uuid);
        // 845 cents is 7.95 plus 6.25% tax, where 0.496875 rounds to 0.50. Formatting with
        // MonetaryValue means the expected text does not hard-code a currency symbol.
        final String total = new MonetaryValue(845).getFormattedAmountWithCurrencySymbol(context);
        // The receipt loads asynchronously, so the view lookup, its text and a positive height are
        // retried until all three hold at once.
        waitUntil(() -> {
            final TextView view = receipt.findViewById(R.id.levelup_receipt_total_spent);
            // Laid out below the location image and the optional rows.
            return null != view && total.equals(view.getText().toString()) && view.getHeight() > 0;
        });
        // The screen keeps the UUID it was opened for in the EXTRA_ORDER_UUID extra.
        assertEquals(uuid, receipt.getIntent().getStringExtra(ReceiptActivity.EXTRA_ORDER_UUID));
    }
}
