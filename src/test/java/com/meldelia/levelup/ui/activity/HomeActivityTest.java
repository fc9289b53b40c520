package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.widget.TextView;

import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in home screen: it refreshes the app constants and the user from the server and
 * welcomes the user by first name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void loggedInHomeWelcomesTheUserByFirstName() throws Exception {
        final StubApiServer server = TestAccounts.startServer();
        try {
            final Context context = RuntimeEnvironment.getApplication();
            TestAccounts.signUpAndLogIn(context, "home@example.com", null);

            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

            final TextView welcome = home.findViewById(R.id.welcome_text);
            TestAccounts.waitUntil(() -> "Welcome, Test!".equals(welcome.getText().toString()));
        } finally {
            server.stop();
        }
    }
}
