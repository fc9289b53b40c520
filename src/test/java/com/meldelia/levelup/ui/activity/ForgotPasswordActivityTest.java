package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password, opened with the intent the password step of the registration flow builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private StubApiServer server;

    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forgotPasswordSendsResetAndFinishes() {
        TestAccounts.signUp(context, "forgetful@example.com", null);
        // The intent the password step of the registration flow builds for its forgot-password
        // button.
        final Intent next = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_forgot_password);
        ForgotPasswordActivity.putEmail(next, "forgetful@example.com");
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        final ForgotPasswordActivity forgot =
                Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        final EditText field = forgot.findViewById(android.R.id.text1);
        assertEquals("forgetful@example.com", field.getText().toString());
        forgot.findViewById(android.R.id.button1).performClick();

        waitUntil(forgot::isFinishing);
        final JsonArray resets = server.getRecords("password_resets");
        assertEquals(1, resets.size());
        assertEquals("forgetful@example.com",
                resets.get(0).getAsJsonObject().get("email").getAsString());
        assertEquals(context.getString(R.string.levelup_reset_password_success),
                ShadowToast.getTextOfLatestToast());
    }
}
