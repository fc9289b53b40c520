package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/**
 * The profile screen: the user loaded by home is shown, and an edit is saved through the users
 * API.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    @Test
    public void aProfileEditReachesTheServer() throws Exception {
        final StubApiServer server = TestAccounts.startServer();
        try {
            final Context context = RuntimeEnvironment.getApplication();
            TestAccounts.signUpAndLogIn(context, "profile@example.com", null);
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final TextView welcome = home.findViewById(R.id.welcome_text);
            TestAccounts.waitUntil(() -> "Welcome, Test!".equals(welcome.getText().toString()));

            final UserProfileActivity profile =
                    Robolectric.buildActivity(UserProfileActivity.class).setup().get();
            final TextView lastName = profile.findViewById(R.id.levelup_user_last_name);
            TestAccounts.waitUntil(() -> "User".equals(lastName.getText().toString()));
            lastName.setText("Renamed");
            // The phone field shows the user's number and takes a new one.
            final TextView phone = profile.findViewById(R.id.levelup_user_phone);
            assertTrue(phone.isShown());
            assertEquals(TestAccounts.PHONE, phone.getText().toString().replaceAll("\\D", ""));
            phone.setText("6175550177");
            profile.findViewById(android.R.id.button1).performClick();
            TestAccounts.waitUntil(profile::isFinishing);

            final ApiResponse user = Executors.newSingleThreadExecutor().submit(() -> NetworkClient
                    .getInstance(context).send(new AuthRequestBuilder(context, new RequestConfig())
                            .build())).get();
            assertEquals("Renamed", new UserJsonFactory().from(user.body).getLastName());
            assertEquals("6175550177",
                    new UserJsonFactory().from(user.body).getPhone().replaceAll("\\D", ""));
        } finally {
            server.stop();
        }
    }
}
