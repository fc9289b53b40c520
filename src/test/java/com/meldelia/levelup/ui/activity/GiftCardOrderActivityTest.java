/*
 * Tests ordering a merchant gift card. openGiftCardOrder goes to home, then the drawer's settings
 * row, then the settings list's gift card row, and builds the order screen from the intent that
 * row started. waitForForm blocks until the form is laid out. With a card, the test recreates the
 * screen after the form shows, fills in the name and amount, and confirms. It then checks the
 * server's gift_card_value_orders record before pressing Done on the success fragment. Without a
 * card, a dialog fragment appears instead, and its positive button starts the payment type
 * selection screen.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderConfirmationFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderSuccessFragment;
import com.meldelia.levelup.ui.text.TextFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The merchant gift card order, opened from the settings list's row: for a user with a card the
 * form loads once the payment token is in, the confirmed order is placed on the server and "Done"
 * closes the order flow; a user without a card is told so and sent to add one.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardOrderActivityTest extends StubServerTest {

    @Test
    public void giftCardIsOrderedFromTheForm() {
        TestAccounts.signUpAndLogIn(context, "merchantgift@example.com", null);
        // The saved card lets the form load here; without a card the other test gets the dialog
        // instead.
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);
        // The controller is kept so that the screen can be recreated below.
        final ActivityController<GiftCardOrderActivity> controller = openGiftCardOrder();
        waitForForm(controller.get());
        // Turned after the form shows, the screen still orders from the constants' merchant.
        final GiftCardOrderActivity order = controller.recreate().get();
        waitForForm(order);
        // The recipient's email may be left out.
        ((EditText) order.findViewById(android.R.id.text1)).setText("Robin");
        ((EditText) order.findViewById(R.id.levelup_gift_card_amount)).setText("25");
        // Submitting adds the confirmation as a fragment, and idling the main looper lets that
        // transaction run.
        order.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The confirmation places the order.
        waitUntil(() -> null != order.getSupportFragmentManager()
                .findFragmentByTag(AbstractGiftCardOrderConfirmationFragment.class.getName()));
        final View confirmation = order.getSupportFragmentManager()
                .findFragmentByTag(AbstractGiftCardOrderConfirmationFragment.class.getName()).getView();
        // Wait for the confirmation to be laid out before reading its text and its button.
        waitUntil(() -> confirmation.findViewById(R.id.levelup_gift_card_amount).getHeight() > 0);
        // The recipient line is the HTML format resource filled in with the name and turned into
        // plain text, as the view shows it.
        assertEquals(TextFormatter.fromHtml(context.getString(
                R.string.levelup_gift_card_order_confirmation_to_email_html_format, "Robin")).toString(),
                ((TextView) confirmation.findViewById(android.R.id.text1)).getText().toString());
        final TextView placeOrder = confirmation.findViewById(android.R.id.button1);
        assertEquals(context.getString(R.string.levelup_gift_card_order_place_order),
                placeOrder.getText().toString());
        placeOrder.performClick();
        // The order reaches the server only after the click is handled, so wait for exactly one
        // record.
        waitUntil(() -> 1 == server.getRecords("gift_card_value_orders").size());
        final JsonArray orders = server.getRecords("gift_card_value_orders");
        // The amount typed as 25 dollars is stored in cents: 25 × 100 = 2500.
        assertEquals(2500, orders.get(0).getAsJsonObject().get("value_amount").getAsLong());
        assertEquals("Robin", orders.get(0).getAsJsonObject().get("recipient_name").getAsString());
        // Merchant id 1 comes from the app constants, and the recreated screen still ordered from
        // it.
        assertEquals(1, orders.get(0).getAsJsonObject().get("merchant_id").getAsLong());

        // The success screen's "Done" closes the order flow.
        waitUntil(() -> null != order.getSupportFragmentManager()
                .findFragmentByTag(AbstractGiftCardOrderSuccessFragment.class.getName()));
        final TextView done = order.getSupportFragmentManager()
                .findFragmentByTag(AbstractGiftCardOrderSuccessFragment.class.getName()).getView()
                .findViewById(android.R.id.text2);
        assertEquals(context.getString(R.string.levelup_gift_card_order_done), done.getText().toString());
        done.performClick();
        // Done finishes the order screen at once, with no wait needed.
        assertTrue(order.isFinishing());
    }

    @Test
    public void userWithoutACardIsSentToAddOne() {
        TestAccounts.signUpAndLogIn(context, "nocardgift@example.com", null);
        final GiftCardOrderActivity order = openGiftCardOrder().get();

        // With no card, the screen adds this dialog fragment instead of the form, so wait for it
        // to appear.
        waitUntil(() -> null != order.getSupportFragmentManager().findFragmentByTag(
                GiftCardOrderActivity.NotPaymentEligibleDialogFragment.class.getName()));
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) order.getSupportFragmentManager()
                .findFragmentByTag(GiftCardOrderActivity.NotPaymentEligibleDialogFragment.class
                        .getName())).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle the main looper so that the start of the next screen, caused by the click, is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelectPaymentTypeActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens home, the drawer's settings row, then the settings list's gift card row.
     */
    private ActivityController<GiftCardOrderActivity> openGiftCardOrder() {
        final HomeActivity home = NavigationDrawerTest.openDrawer(context);
        home.findViewById(R.id.levelup_navigation_item_settings).performClick();
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final View row = settings.findViewById(R.id.levelup_navigation_gift_card_order);
        // The gift card row may not be shown right away, so wait for it before clicking it.
        waitUntil(row::isShown);
        row.performClick();
        final Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(GiftCardOrderActivity.class.getName(), started.getComponent().getClassName());
        // Returns the controller after setup, so a caller can either recreate the screen or just
        // take it.
        return Robolectric.buildActivity(GiftCardOrderActivity.class, started).setup();
    }

    /**
     * Waits until the form shows, laid out down to its submit button, once the payment token has
     * loaded.
     */
    private static void waitForForm(final GiftCardOrderActivity order) {
        // Each condition guards the next one: the amount field exists, is shown and has a height,
        // and the submit button is laid out too. Only then do typing and clicks land on a ready
        // form.
        waitUntil(() -> null != order.findViewById(R.id.levelup_gift_card_amount)
                && order.findViewById(R.id.levelup_gift_card_amount).isShown()
                && order.findViewById(R.id.levelup_gift_card_amount).getHeight() > 0
                && order.findViewById(android.R.id.button1).getHeight() > 0);
    }
}
