package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.storage.provider.AccessTokenProvider;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log out: the stored token goes, and the main screen it returns to sends the user to the
 * logged-out landing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    @Test
    public void logOutClearsTheTokenAndReturnsToLanding() throws Exception {
        final StubApiServer server = TestAccounts.startServer();
        try {
            final Application app = RuntimeEnvironment.getApplication();
            TestAccounts.signUpAndLogIn(app, "logout@example.com", null);
            assertEquals(1, tokenCount(app));

            Robolectric.buildActivity(LogoutActivity.class).setup();
            final Intent[] main = new Intent[1];
            TestAccounts.waitUntil(() -> null != (main[0] = shadowOf(app).getNextStartedActivity()));
            assertEquals(HomeActivity.class.getName(), main[0].getComponent().getClassName());
            assertEquals(0, tokenCount(app));

            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, main[0])
                    .setup().get();
            TestAccounts.waitUntil(() -> null != (main[0] = shadowOf(home).getNextStartedActivity()));
            assertEquals(LoggedOutLandingActivity.class.getName(),
                    main[0].getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    private static int tokenCount(final Application app) {
        try (Cursor cursor = app.getContentResolver().query(AccessTokenProvider.getContentUri(app),
                new String[] {BaseColumns._COUNT}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
