/*
 * Orders a gift card through the send-gift-card screen, opened from the gift card row of the
 * rewards store, and checks the order the stub server records. The screen moves through amount,
 * recipient and review steps, and after each click the main looper is drained with idle so the
 * next step's views exist. A second test presses next with no amount and expects an error dialog,
 * with the recipient form never shown.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sending a gift card from the rewards store: an amount is chosen, the recipient entered and
 * reviewed, and the order placed on the server ends on the confirmation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGiftCardActivityTest extends StubServerTest {

    @Test
    public void giftCardIsOrderedForTheRecipient() {
        TestAccounts.signUpAndLogIn(context, "giver@example.com", null);
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);
        final SendGiftCardActivity send = openSendGiftCard();

        // The amount: a custom $30, typed as cents, over the $25 picked first.
        final RadioGroup values = send.findViewById(R.id.levelup_send_gift_card_details_value_group);
        // The option picked here is the $25 named above, and the custom field below must be
        // visible after this choice.
        values.check(2500);
        final EditText custom = send.findViewById(R.id.levelup_send_gift_card_details_custom_value);
        assertTrue(custom.isShown());
        // A digit typed past the longest amount is ignored; the amount keeps its digits.
        custom.setText("123456789");
        custom.append("0");
        // The nine digits are read as cents and format to $1,234,567.89; the appended "0" is
        // dropped, so the text keeps its value.
        assertEquals("$1,234,567.89", custom.getText().toString());
        custom.setText("3000");
        // "3000" read as cents formats to $30.00, which the server's value_amount of 3000 confirms
        // later.
        assertEquals("$30.00", custom.getText().toString());
        send.findViewById(R.id.levelup_send_gift_card_details_next_button).performClick();
        // Idling runs the step change that the next button posted, so the recipient form can
        // appear.
        idle();

        // The recipient.
        waitUntil(() -> null != send.findViewById(R.id.levelup_send_gift_card_form_email));
        // The email field shows the string resource's hint, not a hint written in the layout.
        assertEquals(context.getString(R.string.levelup_send_gift_card_form_email_hint),
                ((EditText) send.findViewById(R.id.levelup_send_gift_card_form_email)).getHint().toString());
        ((EditText) send.findViewById(R.id.levelup_send_gift_card_form_name)).setText("Robin");
        ((EditText) send.findViewById(R.id.levelup_send_gift_card_form_email))
                .setText("robin@example.com");
        ((EditText) send.findViewById(R.id.levelup_send_gift_card_form_message)).setText("Enjoy!");
        send.findViewById(R.id.levelup_send_gift_card_form_button).performClick();
        idle();

        // The review, then the order.
        waitUntil(() -> null != send.findViewById(R.id.levelup_send_gift_card_review_confirm_button));
        // The review repeats the message typed on the form.
        assertEquals("Enjoy!", ((TextView) send.findViewById(R.id.levelup_send_gift_card_review_message))
                .getText().toString());
        send.findViewById(R.id.levelup_send_gift_card_review_confirm_button).performClick();

        // The one-element array lets the lambda keep the intent it polled, because a lambda can
        // only capture locals that are effectively final.
        final Intent[] confirm = new Intent[1];
        waitUntil(() -> null != (confirm[0] =
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(ConfirmRewardActivity.class.getName(), confirm[0].getComponent().getClassName());
        final ConfirmRewardActivity confirmation =
                Robolectric.buildActivity(ConfirmRewardActivity.class, confirm[0]).setup().get();
        // The confirmation text is the gift card format string filled in with the recipient's
        // name.
        assertEquals(context.getString(R.string.levelup_confirm_reward_gift_card_message_format, "Robin"),
                ((TextView) confirmation.findViewById(R.id.levelup_confirm_reward_details_description))
                        .getText().toString());

        final JsonArray orders = server.getRecords("gift_card_value_orders");
        assertEquals(1, orders.size());
        final JsonObject order = orders.get(0).getAsJsonObject();
        // The custom $30 replaced the $25 option, so 3000 cents is sent and not 2500.
        assertEquals(3000, order.get("value_amount").getAsLong());
        assertEquals("robin@example.com", order.get("recipient_email").getAsString());
        assertEquals("Robin", order.get("recipient_name").getAsString());
        assertEquals("Enjoy!", order.get("recipient_message").getAsString());
        assertEquals(1, order.get("merchant_id").getAsLong());
    }

    @Test
    public void noAmountShowsTheFormsMessage() {
        TestAccounts.signUpAndLogIn(context, "nothing@example.com", null);
        final SendGiftCardActivity send = openSendGiftCard();

        // No amount has been picked yet, so pressing next should open the error dialog.
        send.findViewById(R.id.levelup_send_gift_card_details_next_button).performClick();
        idle();

        // The error dialog is found by the tag BasicDialogFragment registers under its class name.
        final android.support.v4.app.DialogFragment dialog =
                (android.support.v4.app.DialogFragment) send.getSupportFragmentManager()
                        .findFragmentByTag(com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment.class
                                .getName());
        assertEquals(context.getString(R.string.levelup_send_gift_card_details_error_dialog_message),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        // The form is not shown.
        assertEquals(null, send.findViewById(R.id.levelup_send_gift_card_form_email));
    }

    /**
     * Opens the send-gift-card screen from the gift card row of the rewards store.
     */
    private static SendGiftCardActivity openSendGiftCard() {
        // openStore returns the store's RecyclerView; the rows are filled in from the server after
        // it opens.
        final RecyclerView store = PurchaseRewardActivityTest.openStore(RuntimeEnvironment.getApplication());
        // The store is expected to list exactly three rows before a row is clicked.
        waitUntil(() -> null != store.getAdapter() && 3 == store.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is laid out, so getChildAt would fail without
        // this step.
        PurchaseRewardActivityTest.layout(store);
        // The gift card is the last row.
        store.getChildAt(2).performClick();
        // The click only records the started intent with the application, so the activity is built
        // here from that intent.
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendGiftCardActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SendGiftCardActivity.class, started).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
