/*
 * Tests the card list screen with two cards. A logged-in user adds two cards on the stub server,
 * opens settings from the home drawer, opens the cards row from there, and waits for both cards to
 * appear in the list. Tapping the first row makes it the promoted card, both in the list and on
 * the server. A long press on the second row followed by OK in the confirmation dialog removes
 * that card from both. promotedOnServer reads the server's card records to find the promoted one.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static com.meldelia.levelup.testing.TestNavigation.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cards list, opened from the settings screen's cards row: a tap makes a card the one used
 * for payments, a long press and OK deletes one, on the server and in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCreditCardsActivityTest extends StubServerTest {

    @Test
    public void firstCardIsPromotedAndSecondDeleted() {
        TestAccounts.signUpAndLogIn(context, "cards@example.com", null);
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);
        // This card ends in 4444, unlike the first card, which the asserts below expect to end in
        // 1111.
        TestPayments.addCard(context, "5555555555554444");
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                TestNavigation.clickDrawerItem(TestNavigation.openHome(),
                        R.id.levelup_navigation_item_settings)).setup().get();
        settings.findViewById(R.id.levelup_setting_edit_cards).performClick();
        final EditCreditCardsActivity cards =
                openStarted(EditCreditCardsActivity.class, settings).get();
        final ListView list = cards.findViewById(android.R.id.list);
        // The list fills from the server, so wait for the adapter and both of its rows.
        waitUntil(() -> null != list.getAdapter() && 2 == list.getAdapter().getCount());
        // The card added last is the one used for payments.
        assertTrue(card(list, 1).isPromoted());

        // A tap on row 0, the card ending in 1111, promotes it.
        list.performItemClick(null, 0, 0);
        // The promotion shows in the list first; the server record is checked after it.
        waitUntil(() -> card(list, 0).isPromoted());
        assertFalse(card(list, 1).isPromoted());
        assertEquals("1111", promotedOnServer().get("last_4").getAsString());

        // The long-click listener is called directly, with a null view and row 1, which is the
        // card ending in 4444.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Runs the main looper so that the confirmation dialog fragment is added before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child of the list fragment, so it is found through that fragment's
        // child fragment manager.
        final DialogFragment confirm = (DialogFragment) cards.getSupportFragmentManager()
                .findFragmentByTag(EditCreditCardsActivity.EditCreditCardsFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(
                        AbstractEditCreditCardsFragment.DeleteCardConfirmationFragment.class.getName());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK the row goes away once the delete is done; the card ending in 1111 stays and is
        // still promoted.
        waitUntil(() -> 1 == list.getAdapter().getCount());
        assertEquals("1111", card(list, 0).getLast4());
        assertEquals(1, TestPayments.cards(context).size());
        assertEquals("1111", promotedOnServer().get("last_4").getAsString());
    }

    /**
     * The rows hold CreditCard items, which are read straight from the adapter.
     */
    private static CreditCard card(final ListView list, final int position) {
        return (CreditCard) list.getAdapter().getItem(position);
    }

    /**
     * Returns the first server card whose credit_card object has promoted set to true; if no card
     * is promoted, the test fails.
     */
    private JsonObject promotedOnServer() {
        for (final com.google.gson.JsonElement card : TestPayments.cards(context)) {
            final JsonObject object = card.getAsJsonObject().getAsJsonObject("credit_card");
            if (object.get("promoted").getAsBoolean()) {
                return object;
            }
        }
        throw new AssertionError("no promoted card");
    }
}
