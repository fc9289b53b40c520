/*
 * Drives the card form under Robolectric against the stub server, which only records the
 * activities an app starts, so each next screen is taken from the starting activity's shadow and
 * built by hand. The full-flow test seeds one card through the API, walks from the cards list
 * through the payment type choice to the form, and fills the fields and the expiration picker. It
 * then checks the result code, the server's card list and which list item is promoted. The second
 * test submits with the number and expiration left empty, then checks the field errors and that
 * the server still has no cards.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDateDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Adding a payment card by the form, from the cards list through the payment type choice as the
 * app opens them; and the form's own checks.
 */
@RunWith(RobolectricTestRunner.class)
// card.io's classes carry no stack map frames; instrumenting them lets Robolectric compute them.
@Config(instrumentedPackages = "io.card.payment")
public class AddCreditCardActivityTest extends StubServerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test has a freshly signed-up user whose account starts
        // with no cards; the second test's count of 0 rests on this.
        TestAccounts.signUpAndLogIn(context, "card.user@example.com", null);
    }

    @Test
    public void cardAddedByTheFormReachesTheServerAndTheCardsList() {
        // Seeds one card through the API rather than the form, so the list already has one row
        // (last 4 digits 4444) before the form adds a second.
        TestPayments.addCard(context, "5555555555554444");
        final EditCreditCardsActivity cards =
                Robolectric.buildActivity(EditCreditCardsActivity.class).setup().get();
        final ListView list = cards.findViewById(android.R.id.list);
        // The list loads asynchronously; waiting for exactly one row makes sure the seeded card is
        // shown before the add flow starts.
        waitUntil(() -> null != list.getAdapter() && 1 == list.getAdapter().getCount());

        final AddCreditCardActivity add = openAddCard(cards);
        final View form = add.findViewById(R.id.levelup_activity_content);
        setText(form, R.id.levelup_cc_add_card_number, TestPayments.CARD_NUMBER);
        setText(form, R.id.levelup_cc_add_cvv, "123");
        // Two years past the current year keeps the expiration in the future whenever the test
        // runs.
        final int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        pickExpiration(add, form, 7, year);
        // The field shows the picked values through the app's format string, so month 7 and the
        // computed year must come back as that same formatted text.
        assertEquals(context.getString(R.string.levelup_cc_add_expiration_date_format, 7, year),
                textOf(form, R.id.levelup_cc_add_expiration_date));
        setText(form, R.id.levelup_cc_add_zip, "02110");
        // Clicking button2 inside the form content submits it; the server's card list is checked
        // further down.
        form.findViewById(android.R.id.button2).performClick();

        // The card is added; the payment preference screen follows, then the form closes.
        TestNavigation.payAsYouGo(add);
        // The form finishes only after the payment preference step, so its result code is read
        // only once it is finishing.
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        final JsonArray onServer = TestPayments.cards(context);
        // Two cards: the seeded one at index 0 and the form's at index 1. The form's number
        // 4111111111111111 gives the last 4 digits 1111.
        assertEquals(2, onServer.size());
        assertEquals("1111", onServer.get(1).getAsJsonObject().getAsJsonObject("credit_card")
                .get("last_4").getAsString());

        // The new card is the one used for payments.
        waitUntil(() -> 2 == list.getAdapter().getCount());
        // Item 1 is the form's card, in the same order as on the server; it must be promoted, and
        // the seeded card at index 0 must no longer be.
        final CreditCard added = (CreditCard) list.getAdapter().getItem(1);
        assertEquals("1111", added.getLast4());
        assertTrue(added.isPromoted());
        assertFalse(((CreditCard) list.getAdapter().getItem(0)).isPromoted());
    }

    @Test
    public void blankNumberAndNoExpirationShowTheFormsOwnErrorsAndSendNothing() {
        // Opened directly with an explicit intent, skipping the list and payment type screens,
        // because only the form's own checks are under test.
        final AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class,
                new Intent(context, AddCreditCardActivity.class)).setup().get();
        final View form = add.findViewById(R.id.levelup_activity_content);
        // The form content stays hidden until the user is loaded, so the fields are filled only
        // once it becomes visible.
        waitUntil(() -> View.VISIBLE == form.findViewById(R.id.levelup_fragment_content)
                .getVisibility());
        // CVV and ZIP are filled so that the number and the expiration are the only invalid
        // fields.
        setText(form, R.id.levelup_cc_add_cvv, "123");
        setText(form, R.id.levelup_cc_add_zip, "02110");

        form.findViewById(android.R.id.button2).performClick();
        // Idles the main looper so that work posted by the click runs before the errors are read.
        shadowOf(add.getMainLooper()).idle();

        final String blank = context.getString(R.string.levelup_global_error_field_cannot_be_blank);
        assertEquals(blank, errorOf(form, R.id.levelup_cc_add_card_number));
        assertEquals(blank, errorOf(form, R.id.levelup_cc_add_expiration_date));
        // Through errorOf, a field with no error reads as the text null, so this asserts that ZIP
        // has no error.
        assertEquals("null", errorOf(form, R.id.levelup_cc_add_zip));
        assertFalse(add.isFinishing());
        // The server still lists no cards, so failed validation sent nothing.
        assertEquals(0, TestPayments.cards(context).size());
    }

    /**
     * From the cards list: its add button opens the payment type choice, whose credit card row
     * opens the card form; waits until the form is shown.
     */
    private static AddCreditCardActivity openAddCard(final EditCreditCardsActivity cards) {
        // button1 on the cards list starts the payment type choice; its recorded intent is popped
        // and checked by nextStarted.
        cards.findViewById(android.R.id.button1).performClick();
        final SelectPaymentTypeActivity select = Robolectric.buildActivity(
                SelectPaymentTypeActivity.class, nextStarted(SelectPaymentTypeActivity.class, cards))
                .setup().get();
        select.findViewById(R.id.levelup_payment_type_credit_card).performClick();
        final AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class,
                nextStarted(AddCreditCardActivity.class, select)).setup().get();
        // The form shows once the user is refreshed from the server.
        waitUntil(() -> View.VISIBLE == add.findViewById(R.id.levelup_fragment_content)
                .getVisibility());
        return add;
    }

    /**
     * Opens the expiration picker from its field, chooses the month and year and confirms.
     */
    private static void pickExpiration(final AddCreditCardActivity add, final View form,
            final int month, final int year) {
        // Clicking the field shows the picker as a dialog fragment; idling lets that fragment
        // transaction commit so the tag lookup below finds it.
        form.findViewById(R.id.levelup_cc_add_expiration_date).performClick();
        shadowOf(add.getMainLooper()).idle();
        // The picker is looked up under a tag equal to the class name of
        // AbstractExpirationDateDialogFragment.
        final DialogFragment picker = (DialogFragment) add.getSupportFragmentManager()
                .findFragmentByTag(AbstractExpirationDateDialogFragment.class.getName());
        final AlertDialog dialog = (AlertDialog) picker.getDialog();
        ((NumberPicker) dialog.findViewById(R.id.levelup_expiration_date_picker_month))
                .setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.levelup_expiration_date_picker_year))
                .setValue(year);
        // The positive button is what writes the picked date into the form; the idle after it lets
        // that update run before the field is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(add.getMainLooper()).idle();
    }

    /**
     * Pops the next activity the given screen started, asserts that it targets the expected class,
     * and returns its intent so the caller can build that screen.
     */
    private static Intent nextStarted(final Class<?> expected, final Activity from) {
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void setText(final View parent, final int id, final String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String textOf(final View parent, final int id) {
        return ((EditText) parent.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a missing error into the text null instead of a null reference, so it
     * can be compared with assertEquals.
     */
    private static String errorOf(final View parent, final int id) {
        return String.valueOf(((EditText) parent.findViewById(id)).getError());
    }
}
