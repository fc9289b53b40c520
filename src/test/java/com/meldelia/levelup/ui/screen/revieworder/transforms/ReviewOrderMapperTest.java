/*
 * Checks which tip row ReviewOrderMapper lays out for each kind of TipValue. tipRow builds an
 * OrderInfo whose configuration differs only in the tip, with the amounts 795, 1004, 50 and 159
 * cents. It reduces a fresh ReviewOrderViewState and returns the first tip row of either kind, or
 * null when there is none.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.screen.checkout.MonetaryValueFormatter;
import com.meldelia.levelup.ui.screen.checkout.OrderInfo;
import com.meldelia.levelup.ui.screen.checkout.PaymentCardLabelFormatter;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;
import com.meldelia.levelup.ui.screen.revieworder.TipValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The tip row of the review list follows the configured kind of tip: a percent tip shows the
 * percent picker with the server's tip, a dollar tip shows the dollar amount, and no tip shows no
 * tip row.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewOrderMapperTest {

    @Test
    public void tipRowFollowsTheKindOfTip() {
        final ReviewOrderItem percent = tipRow(new TipValue.Percent(20));
        assertEquals(20, ((ReviewOrderItem.TipPercentItem) percent).tipPercent);
        // $1.59 is both 20% of 795 and the order's 159-cent tip, so this row is consistent
        // whichever source fills it.
        assertEquals("$1.59", ((ReviewOrderItem.TipPercentItem) percent).tipDisplay);

        final ReviewOrderItem dollars = tipRow(new TipValue.Monetary(159));
        // A dollar tip gives the plain tip row, showing 159 cents as $1.59.
        assertEquals("$1.59", ((ReviewOrderItem.TipItem) dollars).tipMonetaryDisplay);

        // With no tip neither tip row is laid out, so the helper falls through to null.
        assertEquals(null, tipRow(TipValue.NoTip.INSTANCE));
    }

    /**
     * @return the tip row the mapper lays out for an order with a 1.59 tip, or null.
     */
    private static ReviewOrderItem tipRow(final TipValue tip) {
        final Context context = RuntimeEnvironment.getApplication();
        // Only the tip argument changes between calls; every other flag is the same each time.
        final ReviewOrderConfiguration configuration =
                new ReviewOrderConfiguration(false, null, false, true, true, tip, false);
        final OrderInfo orderInfo = new OrderInfo(false, Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList(), configuration, null, 0L, "", 140,
                "", "", false, null, new Date(), 795L, 1004L, 50L, 159L, "6175551234", null);
        final ReviewOrderViewState state = new ReviewOrderMapper(orderInfo,
                Collections.<CreditCard>emptyList(), new MonetaryValueFormatter(context),
                new PaymentCardLabelFormatter(context), false).reduce(new ReviewOrderViewState());
        final List<ReviewOrderItem> items = state.items;
        // The list must not be empty, so a null result means the tip row is absent while other
        // rows still exist.
        assertFalse(items.isEmpty());
        // The first row of either tip kind is returned; each call is expected to produce one kind
        // at most.
        for (final ReviewOrderItem item : items) {
            if (item instanceof ReviewOrderItem.TipPercentItem || item instanceof ReviewOrderItem.TipItem) {
                return item;
            }
        }
        return null;
    }
}
