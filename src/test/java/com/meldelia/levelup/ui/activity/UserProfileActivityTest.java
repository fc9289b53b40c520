/*
 * Changes a profile in the editor opened from the settings row and checks that the change reached
 * the server. Home must show the user's name first, which shows the account has loaded. The last
 * name, phone and gender are then edited, the profile is saved, and the user is fetched again
 * through the auth request to read back the last name and phone.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executors;

/**
 * The profile screen, with its favourite location, opened from the settings row: the user loaded
 * by home is shown, and an edit is saved through the users API.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest extends StubServerTest {

    @Test
    public void aProfileEditReachesTheServer() throws Exception {
        TestAccounts.signUpAndLogIn(context, "profile@example.com", null);
        final HomeActivity home = TestNavigation.openHome();
        final TextView welcome = home.findViewById(R.id.welcome_text);
        // "Welcome, Test!" appears only once home has loaded the account, and settings is opened
        // only after that.
        TestAccounts.waitUntil(() -> "Welcome, Test!".equals(welcome.getText().toString()));
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                TestNavigation.clickDrawerItem(home, R.id.levelup_navigation_item_settings))
                .setup().get();
        settings.findViewById(R.id.levelup_setting_user_profile).performClick();

        // The started screen is UserProfileFavoriteLocationActivity, held as UserProfileActivity,
        // so the fields below are looked up through that type.
        final UserProfileActivity profile =
                TestNavigation.openStarted(UserProfileFavoriteLocationActivity.class, settings).get();
        final TextView lastName = profile.findViewById(R.id.levelup_user_last_name);
        // The form fills in asynchronously, and editing before "User" appears would be
        // overwritten.
        TestAccounts.waitUntil(() -> "User".equals(lastName.getText().toString()));
        lastName.setText("Renamed");
        // The phone field shows the user's number and takes a new one.
        final TextView phone = profile.findViewById(R.id.levelup_user_phone);
        assertTrue(phone.isShown());
        // The field formats the number, so only its digits are compared with TestAccounts.PHONE.
        assertEquals(TestAccounts.PHONE, phone.getText().toString().replaceAll("\\D", ""));
        phone.setText("6175550177");
        // The gender picker opens on the shown gender, and OK keeps it.
        final TextView gender = profile.findViewById(R.id.levelup_user_gender);
        gender.setText("Male");
        // The click opens the gender picker on "Male", the value just set.
        gender.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK without choosing an item leaves the shown gender unchanged.
        assertEquals("Male", gender.getText().toString());
        // button1 saves the profile, and the screen finishes once the save completes.
        profile.findViewById(android.R.id.button1).performClick();
        TestAccounts.waitUntil(profile::isFinishing);

        // The current user is fetched on a separate thread, and get() waits for the response.
        final ApiResponse user = Executors.newSingleThreadExecutor().submit(() -> NetworkClient
                .getInstance(context).send(new AuthRequestBuilder(context, new RequestConfig())
                        .build())).get();
        assertEquals("Renamed", new UserJsonFactory().from(user.body).getLastName());
        // The phone is compared by its digits only, because the server's stored format may differ
        // from the typed one.
        assertEquals("6175550177",
                new UserJsonFactory().from(user.body).getPhone().replaceAll("\\D", ""));
    }
}
