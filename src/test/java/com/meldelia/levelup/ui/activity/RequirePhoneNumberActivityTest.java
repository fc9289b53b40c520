/*
 * Drives a user signed up with an empty phone number through the launcher, the home screen and the
 * phone number screen under Robolectric, checking each screen's next started activity by class
 * name. The home screen must finish and start the phone screen with FLAG_ACTIVITY_CLEAR_TASK. The
 * phone screen must reject a blank entry and stay open. Given a number, it must finish, start the
 * home screen and leave that number in the user table, which is read back through the content
 * resolver.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in user without a phone number is sent from the main screen the app opens to the phone
 * number screen, as the app requires phone numbers, and leaves it once the number is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class RequirePhoneNumberActivityTest extends StubServerTest {

    @Test
    public void userWithoutPhoneIsSentToPhoneScreenAndLeavesOnceSaved() {
        // The empty third argument leaves the account without a phone number, which the rest of
        // the test depends on.
        TestAccounts.signUpAndLogIn(context, "no.phone@example.com", "");

        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                nextStartedOf(launcher, HomeActivity.class)).setup().get();
        // Polls until the home screen has called finish, so the intent it started is recorded
        // before it is read.
        waitUntil(home::isFinishing);
        final Intent next = nextStartedOf(home, RequirePhoneNumberActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        final RequirePhoneNumberActivity phone =
                Robolectric.buildActivity(RequirePhoneNumberActivity.class, next).setup().get();
        final EditText entry = phone.findViewById(R.id.levelup_require_phone_number_entry);

        // The form's own check: an empty number sends nothing.
        phone.findViewById(R.id.levelup_require_phone_number_save_button).performClick();
        // Runs the main looper's queued work so the click's validation has set the field error
        // before it is read.
        shadowOf(phone.getMainLooper()).idle();
        assertEquals(context.getString(R.string.levelup_global_error_field_cannot_be_blank),
                String.valueOf(entry.getError()));
        assertFalse(phone.isFinishing());

        entry.setText("6175550123");
        phone.findViewById(R.id.levelup_require_phone_number_save_button).performClick();
        waitUntil(phone::isFinishing);
        nextStartedOf(phone, HomeActivity.class);
        // Non-digits are stripped, so a stored formatted number such as (617) 555-0123 still
        // compares equal to 6175550123.
        assertEquals("6175550123", storedPhone().replaceAll("\\D", ""));
    }

    /**
     * Pops the next intent the activity started and fails unless its component is the expected
     * class; a null intent throws on getComponent instead.
     */
    private static Intent nextStartedOf(final android.app.Activity activity, final Class<?> expected) {
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private String storedPhone() {
        try (Cursor cursor = context.getContentResolver().query(UserColumns.getContentUri(context),
                new String[] { UserColumns.PHONE }, null, null, null)) {
            // A null cursor or an empty table gives an empty string, which fails the phone number
            // comparison.
            return null != cursor && cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
