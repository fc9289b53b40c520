package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static com.meldelia.levelup.testing.TestNavigation.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.levelup.whitelabel.app.ui.activity.SaladsUpCodeActivity;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A user without a card opens the pay screen from the drawer: the not-eligible screen shows the
 * server's reason, leads to the card form, and once a card is added its re-check gets a payment
 * token and hands back to the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
// card.io's classes carry no stack map frames; instrumenting them lets Robolectric compute them.
@Config(instrumentedPackages = "io.card.payment")
public class NotPaymentEligibleActivityTest extends StubServerTest {

    @Test
    public void userWithoutCardAddsOneFromTheNotEligibleScreenAndGetsAPaymentToken() {
        TestAccounts.signUpAndLogIn(context, "nocard@example.com", null);
        final HomeActivity home = TestNavigation.openHome();
        // Home has stored the app constants before the code screen refreshes them again.
        TestNavigation.awaitAppConstants(context);
        final LevelUpCodeActivity code = Robolectric.buildActivity(SaladsUpCodeActivity.class,
                TestNavigation.clickDrawerItem(home, R.id.levelup_navigation_item_pay)).setup().get();

        final ActivityController<NotPaymentEligibleActivity> notEligible =
                openStarted(NotPaymentEligibleActivity.class, code);
        final TextView reason = notEligible.get().findViewById(android.R.id.text1);
        waitUntil(() -> "Add a card to pay with your phone.".equals(reason.getText().toString()));

        notEligible.get().findViewById(android.R.id.button1).performClick();
        notEligible.pause().stop();
        final SelectPaymentTypeActivity select =
                openStarted(SelectPaymentTypeActivity.class, notEligible.get()).get();
        select.findViewById(R.id.levelup_payment_type_credit_card).performClick();
        final AddCreditCardActivity add = openStarted(AddCreditCardActivity.class, select).get();
        TestNavigation.submitCardForm(add, TestPayments.CARD_NUMBER);
        TestNavigation.payAsYouGo(add);
        waitUntil(add::isFinishing);
        shadowOf(select).receiveResult(add.getIntent(),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil(select::isFinishing);

        // Back on the not-eligible screen, its re-check loads the token and it closes with OK.
        notEligible.restart().resume();
        waitUntil(notEligible.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notEligible.get()).getResultCode());
        shadowOf(code).receiveResult(notEligible.get().getIntent(),
                Activity.RESULT_OK, null);
        assertFalse(code.isFinishing());
    }
}
