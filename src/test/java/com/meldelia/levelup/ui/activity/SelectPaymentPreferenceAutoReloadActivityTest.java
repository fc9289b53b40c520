/*
 * Runs two payment-preference flows against the stub server that StubServerTest provides through
 * its context and server fields. The first test goes from settings through the cards list, the
 * payment type choice and the card form into the auto-reload screen. It recreates that screen,
 * answers its dialogs with choose, and checks the value order recorded on the server. The second
 * test stores a preload preference through the request builder before any UI opens, then switches
 * it from the detail screen. Both tests finish by reading the stored preference back with
 * savedPreference, not by trusting what the screens show.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static com.meldelia.levelup.testing.TestNavigation.openStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequestBuilder;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;

/**
 * Payment preference with auto-reload: after a card is added from the cards list, the user
 * preloads value (a gift card value order) and saves auto-reload with a chosen amount and
 * threshold on the server; from the payment method's detail screen, a user who preloads value
 * changes the preference to pay as you go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.card.payment")
public class SelectPaymentPreferenceAutoReloadActivityTest extends StubServerTest {

    @Test
    public void afterAddingACardValueIsPreloadedAndAutoReloadSaved() throws Exception {
        TestAccounts.signUpAndLogIn(context, "preload@example.com", null);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                TestNavigation.clickDrawerItem(TestNavigation.openHome(),
                        R.id.levelup_navigation_item_settings)).setup().get();
        // Each openStarted call takes the activity that should have started the next screen, so
        // every click must happen before the matching openStarted.
        settings.findViewById(R.id.levelup_setting_edit_cards).performClick();
        final EditCreditCardsActivity cards =
                openStarted(EditCreditCardsActivity.class, settings).get();
        cards.findViewById(android.R.id.button1).performClick();
        final SelectPaymentTypeActivity select =
                openStarted(SelectPaymentTypeActivity.class, cards).get();
        select.findViewById(R.id.levelup_payment_type_credit_card).performClick();
        final AddCreditCardActivity add = openStarted(AddCreditCardActivity.class, select).get();
        TestNavigation.submitCardForm(add, TestPayments.CARD_NUMBER);

        // The options come from the server; the preload page is the third.
        final ActivityController<SelectPaymentPreferenceAutoReloadActivity> controller =
                openStarted(SelectPaymentPreferenceAutoReloadActivity.class, add);
        final Button first = controller.get().findViewById(android.R.id.button1);
        // The first button's label is set only after the options arrive, so this wait keeps the
        // pager from being paged while it is still empty.
        waitUntil(() -> "Pay as you go".equals(first.getText().toString()));
        ((ViewPager) controller.get().findViewById(
                R.id.levelup_select_payment_preference_auto_reload_viewpager)).setCurrentItem(2);
        // The preload fragment has to be attached before the recreate; recreating while the pager
        // is still on its first page would check the wrong page.
        waitUntil(() -> null != controller.get().getSupportFragmentManager().findFragmentByTag(
                SelectPaymentPreferenceAutoReloadFragment.class.getName()));
        // Turned on the preload page, the screen keeps its amounts and the merchant it loads for.
        final SelectPaymentPreferenceAutoReloadActivity preference = controller.recreate().get();
        // The recreated instance builds its fragments again, so the lookup waits a second time
        // before the new page is used.
        waitUntil(() -> null != preference.getSupportFragmentManager().findFragmentByTag(
                SelectPaymentPreferenceAutoReloadFragment.class.getName()));
        // Views from before the recreate belong to the destroyed instance; every click below uses
        // this page from the new fragment.
        final View page = preference.getSupportFragmentManager().findFragmentByTag(
                SelectPaymentPreferenceAutoReloadFragment.class.getName()).getView();

        // Load $20 now (the second amount), confirmed.
        page.findViewById(R.id.levelup_select_payment_preference_preload_load_funds_amount_container)
                .performClick();
        // Index 1 is the second list item, which the server records as value_amount 2000 cents,
        // that is $20.
        choose(preference, SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment.class, 1);
        // Passing -1 skips the item click, so only the confirmation dialog's positive button is
        // pressed.
        choose(preference, SelectPaymentPreferenceAutoReloadFragment.PreloadConfirmationFragment.class, -1);
        waitUntil(() -> 1 == server.getRecords("gift_card_value_orders").size());
        assertEquals(2000, server.getRecords("gift_card_value_orders").get(0).getAsJsonObject()
                .get("value_amount").getAsLong());

        // Auto-reload $50 when the balance falls below $10.
        ((SwitchCompat) page.findViewById(
                R.id.levelup_select_payment_preference_preload_auto_reload_switch)).setChecked(true);
        // Turning on the switch reveals the amount row, and a click before layout gives it a
        // height would not reach it.
        waitUntil(() -> page.findViewById(
                R.id.levelup_select_payment_preference_preload_auto_reload_amount_container).getHeight() > 0);
        page.findViewById(R.id.levelup_select_payment_preference_preload_auto_reload_amount_container)
                .performClick();
        // Index 2, the third amount, is stored as preload_value_amount 5000, which is $50.
        choose(preference, SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment.class, 2);
        page.findViewById(
                R.id.levelup_select_payment_preference_preload_auto_reload_threshold_container)
                .performClick();
        // Index 1 in the threshold list is stored as 1000 cents, the $10 threshold.
        choose(preference, SelectPaymentPreferenceAutoReloadFragment.PreloadSelectionFragment.class, 1);
        // The page's button3 saves the preference; the screen then finishes with RESULT_OK, which
        // the next lines check.
        page.findViewById(android.R.id.button3).performClick();

        waitUntil(preference::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preference).getResultCode());
        // The card form closes with the preference screen's result.
        shadowOf(add).receiveResult(preference.getIntent(), Activity.RESULT_OK, null);
        // The card form's own result is checked only after it has received the preference screen's
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The values come from a fresh GET to the server, not from the screen.
        final JsonObject saved = savedPreference();
        assertEquals("preload", saved.get("payment_preference_type").getAsString());
        assertEquals(5000, saved.get("preload_value_amount").getAsLong());
        assertEquals(1000, saved.get("preload_reload_threshold_amount").getAsLong());
    }

    @Test
    public void paymentMethodDetailChangesPreloadToPayAsYouGo() throws Exception {
        TestAccounts.signUpAndLogIn(context, "preference@example.com", null);
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);
        // The update request runs before the detail screen is built, so that screen opens on a
        // preload preference.
        TestPayments.send(context, new PaymentPreferenceRequestBuilder(context, new RequestConfig())
                .buildUpdateRequest(new PaymentPreference(true, new MonetaryValue(1000),
                        new MonetaryValue(2000))));

        final PaymentMethodDetailActivity detail = Robolectric.buildActivity(
                PaymentMethodDetailActivity.class, TestNavigation.clickDrawerItem(
                        TestNavigation.openHome(), R.id.levelup_navigation_item_payment_method))
                .setup().get();
        final View change = detail.findViewById(android.R.id.button2);
        // The change button stays hidden until the detail screen has loaded the current
        // preference, so clicking it earlier would do nothing.
        waitUntil(() -> View.VISIBLE == change.getVisibility());
        change.performClick();

        TestNavigation.payAsYouGo(detail);
        // The server stores pay as you go under the type "instant", in place of the "preload" type
        // set above.
        assertEquals("instant", savedPreference().get("payment_preference_type").getAsString());
    }

    private JsonObject savedPreference() throws Exception {
        // The request runs on a separate thread, and get() blocks until it returns. The result is
        // the body's payment_options_summary object, which carries the type and the preload
        // amounts.
        return JsonParser.parseString(Executors.newSingleThreadExecutor()
                .submit(() -> NetworkClient.getInstance(context).send(
                        new PaymentPreferenceRequestBuilder(context, new RequestConfig())
                                .buildGetRequest())).get().body).getAsJsonObject()
                .getAsJsonObject("payment_options_summary");
    }

    /**
     * In the dialog shown under the class name of {@code dialogClass}, picks the item at
     * {@code item} (none if negative) and presses its positive button.
     */
    private static void choose(final SelectPaymentPreferenceAutoReloadActivity activity,
            final Class<? extends DialogFragment> dialogClass, final int item) {
        // Idling first lets the click that opened the dialog commit its fragment, so the tag
        // lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(dialogClass.getName())).getDialog();
        if (item >= 0) {
            // The position and the id are both given as the index; the view is null because the
            // click goes through the list's own handling.
            dialog.getListView().performItemClick(null, item, item);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again runs whatever the positive button posted, such as the dialog closing or a
        // request starting, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
