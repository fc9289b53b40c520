/*
 * Runs the assimilation flow under Robolectric against the stub server, for a user signed up
 * afresh before each test. openAssimilation goes from the home screen's drawer to settings and
 * then to the assimilation screen, building each recorded intent by hand and waiting until the
 * campaign text has loaded. submit fills in the loyalty number and presses the form's button. Each
 * test then checks how the screen reacts and reads the user's global credit back from the server
 * through the app's own request builder.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Moving an old loyalty account: the settings row opens the assimilation screen, which shows the
 * assimilation campaign and claims it with the old loyalty number.
 */
@RunWith(RobolectricTestRunner.class)
public class AssimilationActivityTest extends StubServerTest {

    @Before
    public void setUp() throws Exception {
        // A new user per test means global credit starts at zero, which both tests compare
        // against.
        TestAccounts.signUpAndLogIn(context, "assimilation@example.com", null);
    }

    @Test
    public void oldLoyaltyNumberMovesItsBalance() throws Exception {
        final AssimilationActivity assimilation = openAssimilation();
        // 100200300 is a number the stub server knows; moving it adds $7.50, which the server
        // holds as 750 cents.
        submit(assimilation, "100200300");

        // The screen finishes on success, so the toast is checked only once it is finishing.
        waitUntil(assimilation::isFinishing);
        assertEquals("$7.50 has been added to your account.", ShadowToast.getTextOfLatestToast());
        assertEquals(750L, globalCreditAmount());
    }

    @Test
    public void unknownLoyaltyNumberShowsTheServersMessageAndStays() throws Exception {
        final AssimilationActivity assimilation = openAssimilation();
        // 999 matches no loyalty account, so the server answers with an error message.
        submit(assimilation, "999");

        // The error arrives asynchronously as a dialog fragment tagged with its class name; the
        // test waits until it has been added.
        waitUntil(() -> null != assimilation.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName()));
        final Fragment dialog = assimilation.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName());
        // The message is read from the dialog fragment's arguments, under the key ExtraKeys builds
        // for the messageText argument, not from a shown view.
        assertEquals("We found no loyalty account with that number.", String.valueOf(dialog
                .getArguments().getCharSequence(
                        ExtraKeys.argumentKey(BasicDialogFragment.class, "messageText"))));
        assertFalse(assimilation.isFinishing());
        // Credit stays at 0 cents, so a failed claim changes nothing on the server.
        assertEquals(0L, globalCreditAmount());
    }

    /**
     * Opens the settings screen from the drawer of the home screen the launcher opens, then its
     * assimilation row, and waits for the campaign's offer.
     */
    private AssimilationActivity openAssimilation() {
        final HomeActivity home = TestNavigation.openHome();
        // clickDrawerItem returns the intent that the drawer item started, and the settings screen
        // is built from it.
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                TestNavigation.clickDrawerItem(home, R.id.levelup_navigation_item_settings))
                .setup().get();

        // The row's fragment view is its text row, which takes the fragment's id.
        settings.findViewById(R.id.levelup_setting_assimilation).performClick();
        // The settings row only starts the assimilation screen; its recorded intent is checked and
        // then used to build it.
        final Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AssimilationActivity.class.getName(), started.getComponent().getClassName());
        final AssimilationActivity assimilation =
                Robolectric.buildActivity(AssimilationActivity.class, started).setup().get();
        final TextView offer = assimilation.findViewById(R.id.levelup_assimilation_fragment)
                .findViewById(android.R.id.text1);
        // The offer text comes from the server after setup, so the form is used only once the
        // campaign text appears.
        waitUntil(() -> offer.getText().toString().startsWith("Had a Green Bowl punch card?"));
        return assimilation;
    }

    private static void submit(final AssimilationActivity assimilation, final String number) {
        final View content = assimilation.findViewById(R.id.levelup_assimilation_fragment);
        ((EditText) content.findViewById(R.id.levelup_registration_loyalty)).setText(number);
        // button1 inside the fragment content submits the loyalty number.
        content.findViewById(android.R.id.button1).performClick();
    }

    /**
     * @return the user's global credit as the server has it, in cents.
     */
    private long globalCreditAmount() throws Exception {
        // A separate thread runs the blocking send, and get() makes the test thread wait for the
        // answer.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            final ApiResponse user = executor.submit(() -> NetworkClient.getInstance(context)
                    .send(new AuthRequestBuilder(context, new RequestConfig()).build())).get();
            // UserJsonFactory parses the user from the body; the global credit amount is in cents,
            // so 750 means $7.50.
            return new UserJsonFactory().from(user.body).getGlobalCredit().getAmount();
        } finally {
            // Shutting down in finally ends the thread even when the send or the parse throws.
            executor.shutdown();
        }
    }
}
