/*
 * Starts its own stub server instead of extending the shared base: setUp starts it, takes the
 * application context and signs a user in, and tearDown stops it. The PIN is kept as a plain
 * string in preference storage under PIN_KEY. The tests read it there to check what the screens
 * stored, and write it there to skip the create flow. The create-lock and lock screens both host a
 * keypad whose content view holds digit keys found by tag and a text1 message, and the helpers at
 * the end drive and read that keypad. Idling the main looper for the configured security timeout
 * is what lets a secure screen ask for the PIN.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * PIN lock: a PIN made on the create-lock screen, opened from the drawer, is asked for by a secure
 * screen; the lock screen refuses a wrong PIN and opens on the right one, and the sixth wrong PIN
 * logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /**
     * Preference key under which the PIN is stored as its digits; a null value means no lock is
     * set, as the removal test checks.
     */
    private static final String PIN_KEY =
            "com.meldelia.levelup.ui.storage.preference.string_security_password";

    /**
     * A new server is started in setUp for each test and stopped in tearDown.
     */
    private StubApiServer server;

    private Application context;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before signUpAndLogIn, which signs the user up and in
        // through it.
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "lock@example.com", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pinIsAskedForAndOnlyTheRightOneOpens() {
        // The drawer's PIN lock row of the home screen opens the create-lock screen.
        final HomeActivity home = NavigationDrawerTest.openDrawer(context);
        // The drawer row's label is a TextView inside the row's fragment content; while no PIN is
        // stored it shows the enable label.
        final TextView row = home.findViewById(R.id.levelup_navigation_item_create_lock)
                .findViewById(R.id.levelup_fragment_content);
        TestAccounts.waitUntil(row::isShown);
        assertEquals(home.getString(R.string.levelup_navigation_label_pin_lock_enable),
                row.getText().toString());
        row.performClick();
        // The click only records the intent; the create screen is built from it by hand below.
        final Intent createIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateLockActivity.class.getName(), createIntent.getComponent().getClassName());
        final CreateLockActivity create =
                Robolectric.buildActivity(CreateLockActivity.class, createIntent).setup().get();
        // The keypad becomes visible asynchronously, so its keys are looked up only after this
        // wait.
        waitForKeypad(create);
        // The first entry of a new PIN prompts for confirmation, and a second, matching entry
        // stores it.
        enter(create, "1234");
        assertEquals(create.getString(R.string.levelup_lock_confirm_the_lock_password),
                message(create));
        enter(create, "1234");
        // The store does not happen at once, so the test polls the preference until it holds 1234.
        TestAccounts.waitUntil(() -> "1234".equals(PreferenceStorage.getString(context, PIN_KEY, null)));

        // A secure screen opened after the idle timeout asks for the PIN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                context.getResources().getInteger(R.integer.levelup_security_timeout_millis)));
        // After the timeout, SettingsActivity, a secure screen, starts the lock screen; that start
        // comes after setup returns, so the shadow is polled until an intent is recorded.
        final SettingsActivity settings =
                Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestAccounts.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        final Intent lockIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());

        final LockActivity lock =
                Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        waitForKeypad(lock);
        // A wrong PIN replaces the message with the incorrect-password text and leaves the lock
        // screen open.
        enter(lock, "9999");
        TestAccounts.waitUntil(() -> lock.getString(R.string.levelup_lock_incorrect_password)
                .equals(message(lock)));
        assertFalse(lock.isFinishing());

        // The right PIN finishes the lock screen with RESULT_OK for the screen that started it.
        enter(lock, "1234");
        TestAccounts.waitUntil(lock::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void sixWrongPinsLogOut() {
        // Writing the PIN straight to storage skips the create flow; home is opened and the
        // timeout passed, so settings opened from the drawer asks for the PIN.
        PreferenceStorage.putString(context, PIN_KEY, "1234");
        final HomeActivity home = TestNavigation.openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                context.getResources().getInteger(R.integer.levelup_security_timeout_millis)));
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                TestNavigation.clickDrawerItem(home, R.id.levelup_navigation_item_settings))
                .setup().get();
        // openStarted builds the activity that settings started, which here is the lock screen.
        final LockActivity lock = TestNavigation.openStarted(LockActivity.class, settings).get();
        waitForKeypad(lock);
        enter(lock, "9999");
        TestAccounts.waitUntil(() -> lock.getString(R.string.levelup_lock_incorrect_password)
                .equals(message(lock)));
        // The entry above was attempt 1; attempts 2 through 6 bring the count to six wrong PINs,
        // and the sixth starts the logout screen with a too-many-attempts toast.
        for (int attempt = 2; attempt <= 6; attempt++) {
            enter(lock, "9999");
        }
        // Building the started LogoutActivity runs the logout; the shared assertion then checks
        // that the user ended on the landing screen.
        TestNavigation.openStarted(LogoutActivity.class, lock);
        assertEquals(lock.getString(R.string.levelup_lock_too_many_attempts),
                ShadowToast.getTextOfLatestToast());
        LogoutActivityTest.assertLoggedOutToLanding(context);
    }

    @Test
    public void mismatchedConfirmationStoresNoPin() {
        // With no stored PIN, the create screen built without an intent starts a new PIN.
        final CreateLockActivity create =
                Robolectric.buildActivity(CreateLockActivity.class).setup().get();
        waitForKeypad(create);
        enter(create, "1234");
        // A confirmation that differs from the first entry shows the mismatch message and stores
        // nothing.
        enter(create, "4321");

        assertEquals(create.getString(R.string.levelup_lock_passwords_do_not_match),
                message(create));
        assertNull(PreferenceStorage.getString(context, PIN_KEY, null));

        // The mistyped first entry is forgotten: the next entry starts a new PIN.
        enter(create, "4321");
        // After the mismatch, the next entry counts as a first entry again, so the screen asks for
        // confirmation instead of comparing it with 1234.
        assertEquals(create.getString(R.string.levelup_lock_confirm_the_lock_password),
                message(create));
        enter(create, "4321");
        TestAccounts.waitUntil(() -> "4321".equals(PreferenceStorage.getString(context, PIN_KEY, null)));
    }

    @Test
    public void enteringTheStoredPinRemovesIt() {
        // With a PIN already stored, the create screen asks for that PIN instead of a new one, and
        // entering it clears the lock.
        PreferenceStorage.putString(context, PIN_KEY, "2468");
        final CreateLockActivity create =
                Robolectric.buildActivity(CreateLockActivity.class).setup().get();
        waitForKeypad(create);
        assertEquals(create.getString(R.string.levelup_lock_enter_password), message(create));

        enter(create, "2468");
        TestAccounts.waitUntil(() -> null == PreferenceStorage.getString(context, PIN_KEY, null));
    }

    /**
     * The keypad's content view may not exist yet, so it is checked for null before its visibility
     * is read.
     */
    private static void waitForKeypad(final FragmentActivity activity) {
        TestAccounts.waitUntil(() -> {
            final View content = activity.findViewById(R.id.levelup_fragment_content);
            return null != content && View.VISIBLE == content.getVisibility();
        });
    }

    /**
     * Each key is found by its tag, the digit as a string; a missing key, or a click with no
     * listener to handle it, fails the test.
     */
    private static void enter(final FragmentActivity activity, final String digits) {
        final View content = activity.findViewById(R.id.levelup_fragment_content);
        for (final char digit : digits.toCharArray()) {
            final View key = content.findViewWithTag(String.valueOf(digit));
            assertNotNull(key);
            assertTrue(key.performClick());
        }
        TestAccounts.waitUntil(() -> true);
    }

    /**
     * Reads the prompt or error that the keypad shows in its text1 view.
     */
    private static String message(final FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.levelup_fragment_content)
                .findViewById(android.R.id.text1)).getText().toString();
    }
}
