package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Log out, from the settings row or forced by a token the server no longer takes: the stored token
 * goes, and the main screen it returns to sends the user to the logged-out landing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest extends StubServerTest {

    @Test
    public void logOutClearsTheTokenAndReturnsToLanding() {
        TestAccounts.signUpAndLogIn(context, "logout@example.com", null);
        assertEquals(1, tokenCount(context));
        Robolectric.buildActivity(LogoutActivity.class).setup();
        assertLoggedOutToLanding(context);
    }

    @Test
    public void aTokenTheServerRevokedLogsOut() {
        TestAccounts.signUpAndLogIn(context, "revoked@example.com", null);
        final HomeActivity home = TestNavigation.openHome();
        server.revokeTokens();
        // The settings screen refreshes the user, which the server now refuses with a 401.
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                TestNavigation.clickDrawerItem(home, R.id.levelup_navigation_item_settings))
                .setup().get();
        TestNavigation.openStarted(LogoutActivity.class, settings);
        assertEquals(context.getString(R.string.levelup_error_dialog_msg_login_required),
                ShadowToast.getTextOfLatestToast());
        assertLoggedOutToLanding(context);
    }

    /**
     * Checks that the log-out screen that has been opened drops the stored token and that the
     * main screen it returns to opens the logged-out landing screen.
     */
    static void assertLoggedOutToLanding(final Context context) {
        final Intent main = nextStarted(HomeActivity.class);
        assertEquals(0, tokenCount(context));
        Robolectric.buildActivity(HomeActivity.class, main).setup();
        nextStarted(LoggedOutLandingActivity.class);
    }

    /**
     * Waits until an activity of class {@code expected} is started; what else the screens start
     * meanwhile (such as a second log-out from another refused request) is dropped.
     */
    private static Intent nextStarted(final Class<?> expected) {
        final Intent[] next = new Intent[1];
        TestAccounts.waitUntil(() -> null != (next[0] = shadowOf(
                RuntimeEnvironment.getApplication()).getNextStartedActivity())
                && null != next[0].getComponent()
                && expected.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private static int tokenCount(final Context context) {
        try (Cursor cursor = context.getContentResolver().query(
                AccessTokenProvider.getContentUri(context),
                new String[] {BaseColumns._COUNT}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
