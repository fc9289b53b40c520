/*
 * Signs up a user without logging in, then opens the forgot-password screen from the
 * resource-named intent that carries the email. The test checks that the field is prefilled,
 * submits the form and waits for the screen to finish. It then reads the server's password_resets
 * records and checks the success toast.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password, opened with the intent the password step of the registration flow builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends StubServerTest {

    @Test
    public void forgotPasswordSendsResetAndFinishes() {
        TestAccounts.signUp(context, "forgetful@example.com", null);
        // The intent the password step of the registration flow builds for its forgot-password
        // button.
        final Intent next = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_forgot_password);
        // putEmail stores the address in the intent, which the screen then shows prefilled in its
        // field.
        ForgotPasswordActivity.putEmail(next, "forgetful@example.com");
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        final ForgotPasswordActivity forgot =
                Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        final EditText field = forgot.findViewById(android.R.id.text1);
        assertEquals("forgetful@example.com", field.getText().toString());
        forgot.findViewById(android.R.id.button1).performClick();

        // The reset request completes while the screen closes, so the records are read only after
        // the screen has finished.
        waitUntil(forgot::isFinishing);
        final JsonArray resets = server.getRecords("password_resets");
        // There must be exactly one reset, and it must be for the submitted address.
        assertEquals(1, resets.size());
        assertEquals("forgetful@example.com",
                resets.get(0).getAsJsonObject().get("email").getAsString());
        assertEquals(context.getString(R.string.levelup_reset_password_success),
                ShadowToast.getTextOfLatestToast());
    }
}
