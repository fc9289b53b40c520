/*
 * Checks the payment token banner on the code screen against the stub server. A new user adds a
 * card whose expiry month and year are today's, and the code screen is opened from the same
 * resource intent the app uses. Once the banner shows the expiring-card message, everything the
 * screen started by itself is discarded. A click on the banner must then start the payment type
 * selection screen.
 */
package com.meldelia.levelup.ui.fragment;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.example.levelup.whitelabel.app.ui.activity.SaladsUpCodeActivity;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LevelUpCodeActivity;
import com.meldelia.levelup.ui.activity.SelectPaymentTypeActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

/**
 * The banner of the payment code screen, opened as the app opens it: the payment token's message
 * about a card that expires this month shows, and a click opens adding a payment method.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTokenMessageFragmentTest extends StubServerTest {

    @Test
    public void expiringCardBannerOpensAddPaymentMethod() {
        TestAccounts.signUpAndLogIn(context, "expiring@example.com", null);
        // Month and year come from the current clock, so the card expires in the month the test
        // runs whenever that is; they are passed as unpadded numbers.
        final YearMonth now = YearMonth.now();
        TestPayments.addCard(context, TestPayments.CARD_NUMBER,
                String.valueOf(now.getMonthValue()), String.valueOf(now.getYear()));

        // The screen is built as the app's own subclass from the resource intent, so it is the one
        // the app opens.
        final LevelUpCodeActivity code = Robolectric.buildActivity(SaladsUpCodeActivity.class,
                ActivityIntents.createIntentFromResource(context,
                        R.string.levelup_activity_code_screen)).setup().get();
        final TextView banner = code.findViewById(R.id.levelup_payment_token_message);
        // The banner becomes visible only after the payment token arrives from the stub server, so
        // the test polls for it.
        waitUntil(() -> View.VISIBLE == banner.getVisibility());
        assertEquals("Your card expires this month. Add a payment method.",
                banner.getText().toString());
        // Each call pops one recorded start; emptying the queue here makes the next read see only
        // what the banner click started.
        while (null != shadowOf(code).getNextStartedActivity()) {
            // Drains what the screen started on its own.
        }
        banner.performClick();
        assertEquals(SelectPaymentTypeActivity.class.getName(),
                shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }
}
