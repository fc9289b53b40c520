/*
 * Places two completed orders on the stub server, then opens the history screen and checks the
 * list's order by each row's uuid. The orders are placed with a pause between them, so their
 * timestamps differ and newest first is a check that can fail.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.ListView;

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
 * Transaction history, opened as the settings screen's history row opens it, for a logged-in user
 * with completed orders on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryActivityTest extends StubServerTest {

    @Test
    public void historyListsOrdersNewestFirst() throws Exception {
        TestAccounts.signUpAndLogIn(context, "history@example.com", null);
        final String older = TestOrders.placeCompletedOrder(context, 1002);
        // The server stamps orders to the second.
        Thread.sleep(1100);
        // This order is placed more than a second after the first, so it is the later one and
        // should come first in the list.
        final String newer = TestOrders.placeCompletedOrder(context, 1003);

        final TransactionHistoryActivity activity = Robolectric.buildActivity(
                TransactionHistoryActivity.class, ActivityIntents.createIntentFromResource(context,
                        R.string.levelup_activity_transaction_history)).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // The list fills from the server in the background, so the wait ends only once both orders
        // are shown.
        waitUntil(() -> null != list.getAdapter() && 2 == list.getAdapter().getCount());

        // Position 0 must hold the order placed last.
        assertEquals(newer, uuidAt(list, 0));
        assertEquals(older, uuidAt(list, 1));
    }

    /**
     * The adapter's items are Cursors positioned on the row; getColumnIndexOrThrow makes the test
     * fail if there is no uuid column.
     */
    private static String uuidAt(final ListView list, final int position) {
        final Cursor cursor = (Cursor) list.getItemAtPosition(position);
        return cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
    }
}
