package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestOrders;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

        final TransactionHistoryActivity history = Robolectric.buildActivity(
                TransactionHistoryActivity.class, ActivityIntents.createIntentFromResource(context,
                        R.string.levelup_activity_transaction_history)).setup().get();
        final ListView list = history.findViewById(android.R.id.list);
        waitUntil(() -> null != list.getAdapter() && 1 == list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0,
                list.getItemIdAtPosition(0));
        final Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), next.getComponent().getClassName());

        final ReceiptActivity receipt =
                Robolectric.buildActivity(ReceiptActivity.class, next).setup().get();
        final String total = new MonetaryValue(845).getFormattedAmountWithCurrencySymbol(context);
        waitUntil(() -> {
            final TextView view = receipt.findViewById(R.id.levelup_receipt_total_spent);
            return null != view && total.equals(view.getText().toString());
        });
        assertEquals(uuid, next.getStringExtra(ReceiptActivity.EXTRA_ORDER_UUID));
    }
}
